// Stand-in for the vendor platform class com.ralnoro.svcs.resource.platform.identity.client.IdentityService
// (not available here): looks identities up in the stand-in metadata store; null when not found.
package com.ralnoro.svcs.resource.platform.identity.client;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;

public class IdentityService {

	public User getUserByName(String name) {
		MdObject o = MetadataStore.get().find("Person", name);
		return o == null ? null : new User(o);
	}

	public UserGroup getUserGroupByName(String name) {
		MdObject o = MetadataStore.get().find("IdentityGroup", name);
		return o == null ? null : new UserGroup(o);
	}

	public Role getRoleByName(String name) {
		MdObject o = MetadataStore.get().find("Role", name);
		return o == null ? null : new Role(o);
	}
}
