// Stand-in for the vendor platform: a user id and password login.
package com.ralnoro.services.user;

public class SimpleUserIdentity implements UserIdentityInterface {

	private final String user;
	private final String password;
	private final boolean primary;

	public SimpleUserIdentity(String user, String password, boolean primary) {
		this.user = user;
		this.password = password;
		this.primary = primary;
	}

	public Object getPrincipal() {
		return user;
	}

	public Object getCredential() {
		return password;
	}

	public String getResolvedUserName() {
		return user;
	}

	public boolean isPrimary() {
		return primary;
	}
}
