// Stand-in for the vendor platform class com.ralnoro.svcs.resource.platform.identity.client.User (not available here).
package com.ralnoro.svcs.resource.platform.identity.client;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.List;

public class User extends Identity {
	User(MdObject object) {
		super(object);
	}

	public List<Identity> getMemberships() {
		return of(object.getIdentityGroups());
	}
}
