// Stand-in for the vendor platform class com.ralnoro.svcs.config.client.Application (not available here).
package com.ralnoro.svcs.config.client;

public class Application {
	private final String name;

	public Application(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
