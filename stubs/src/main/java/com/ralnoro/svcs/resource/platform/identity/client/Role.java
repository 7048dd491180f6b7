// Stand-in for the vendor platform class com.ralnoro.svcs.resource.platform.identity.client.Role (not available here).
package com.ralnoro.svcs.resource.platform.identity.client;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.List;

public class Role extends Identity {
	Role(MdObject object) {
		super(object);
	}

	public List<Identity> getMembers() {
		return of(object.getMembers());
	}
}
