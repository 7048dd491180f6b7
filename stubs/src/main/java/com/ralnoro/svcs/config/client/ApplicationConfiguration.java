// Stand-in for the vendor platform class com.ralnoro.svcs.config.client.ApplicationConfiguration (not available here).
package com.ralnoro.svcs.config.client;

public class ApplicationConfiguration {
	private final String name;

	public ApplicationConfiguration(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return PlatformSettings.get("app." + name + ".productId", null);
	}

	public String getProductName() {
		return PlatformSettings.get("app." + name + ".productName", name);
	}

	public String getSoftwareVersion() {
		return PlatformSettings.get("app." + name + ".softwareVersion", null);
	}
}
