// Stand-in for the vendor platform class com.ralnoro.svcs.identity.client.IdentityService (not available here).
// The current user is the one of the Spring security context; groups come from the stand-in metadata store.
package com.ralnoro.svcs.identity.client;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class IdentityService {

	private String currentUserName() {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth == null) {
			throw new IllegalStateException("No signed-in user");
		}
		return auth.getName();
	}

	public User getCurrentUser() {
		String name = currentUserName();
		return new User(name, name);
	}

	public Set<Group> getGroupsForCurrentUser() {
		Set<Group> groups = new LinkedHashSet<Group>();
		MdObject person = MetadataStore.get().find("Person", currentUserName());
		if (person != null) {
			for (IdentityInterface g : person.getIdentityGroups()) {
				MdObject group = (MdObject) g;
				if ("IdentityGroup".equals(group.getType())) {
					groups.add(new Group(group.getName(), group.getDisplayName()));
				}
			}
		}
		return groups;
	}
}
