// Stand-in for the vendor platform class com.ralnoro.svcs.resource.platform.identity.client.UserGroup (not available here).
package com.ralnoro.svcs.resource.platform.identity.client;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.List;

public class UserGroup extends Identity {
	UserGroup(MdObject object) {
		super(object);
	}

	public List<Identity> getMembers() {
		return of(object.getMembers());
	}
}
