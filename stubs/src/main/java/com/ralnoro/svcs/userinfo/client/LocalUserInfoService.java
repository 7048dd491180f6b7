// Stand-in for the vendor platform user information service: a user's locale is the attribute
// "Locale" (for example de_DE) of the person in the stand-in metadata store, null when not set.
package com.ralnoro.svcs.userinfo.client;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.Locale;

public class LocalUserInfoService implements UserInfoServiceInterface {
	public UserDetails getDetails(String userId) {
		MdObject person = MetadataStore.get().find("Person", userId);
		String tag = person == null ? null : person.getAttribute("Locale");
		return new UserDetails(userId, tag == null ? null : Locale.forLanguageTag(tag.replace('_', '-')));
	}
}
