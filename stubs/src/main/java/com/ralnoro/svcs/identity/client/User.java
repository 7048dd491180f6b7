// Stand-in for the vendor platform class com.ralnoro.svcs.identity.client.User (not available here).
package com.ralnoro.svcs.identity.client;

public class User {
	private final String id;
	private final String name;

	public User(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** The user's sign-in name. */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
