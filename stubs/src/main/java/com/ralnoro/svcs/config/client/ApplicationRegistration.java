// Stand-in for the vendor platform class com.ralnoro.svcs.config.client.ApplicationRegistration (not available here).
package com.ralnoro.svcs.config.client;

/** Where an application is served: host, port and context root from the settings. */
public class ApplicationRegistration {
	private final String name;

	public ApplicationRegistration(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return PlatformSettings.get("platform.host", "localhost");
	}

	public String getUrl() {
		String root = PlatformSettings.get("app." + name + ".contextRoot", name.replace(' ', '_'));
		return PlatformSettings.get("platform.protocol", "http") + "://" + getHost() + ":"
				+ PlatformSettings.get("platform.port", "8080") + "/" + root;
	}
}
