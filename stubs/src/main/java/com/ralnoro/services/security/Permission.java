// Stand-in for the vendor platform: a permission to grant or deny (access value, permission name, condition).
package com.ralnoro.services.security;

public class Permission {

	private final int access;
	private final String permission;
	private final String condition;

	public Permission(int access, String permission, String condition) {
		this.access = access;
		this.permission = permission;
		this.condition = condition;
	}

	public int getAccess() {
		return access;
	}

	public String getPermission() {
		return permission;
	}

	public String getCondition() {
		return condition;
	}
}
