// Stand-in for the vendor platform: the user id and password a user signed in with.
package com.ralnoro.services.security.login;

public class PFSCredential {

	private final String userId;
	private final String password;

	public PFSCredential(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
