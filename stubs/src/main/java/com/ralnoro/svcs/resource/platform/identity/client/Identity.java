// Stand-in for the vendor platform class com.ralnoro.svcs.resource.platform.identity.client.Identity (not available here).
package com.ralnoro.svcs.resource.platform.identity.client;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.ArrayList;
import java.util.List;

/** A user, group or role of the stand-in metadata store. */
public class Identity {
	protected final MdObject object;

	protected Identity(MdObject object) {
		this.object = object;
	}

	static Identity of(MdObject o) {
		if ("Person".equals(o.getType())) {
			return new User(o);
		}
		return "Role".equals(o.getType()) ? new Role(o) : new UserGroup(o);
	}

	static List<Identity> of(List<?> objects) {
		List<Identity> result = new ArrayList<Identity>();
		for (Object o : objects) {
			result.add(of((MdObject) o));
		}
		return result;
	}

	public String getName() {
		return object.getName();
	}

	public String getDisplayName() {
		return object.getDisplayName();
	}

	public String getDescription() {
		return object.getDescription();
	}

	/** "User", "UserGroup" or "Role". */
	public String getObjectTypeName() {
		return getClass().getSimpleName();
	}
}
