// Stand-in for the vendor metadata server: one permission (name, grant/deny, where it comes from).
package com.ralnoro.services.information.metadata;

public interface PermissionInfoInterface {

	enum PermissionType {
		GRANT, DENY
	}

	String getPermission();

	PermissionType getPermissionType();

	String getPermissionSource();
}
