// Stand-in for the vendor platform configuration service and URL generator: applications, their
// registrations and settings come from platform-services.properties.
package com.ralnoro.svcs.config.client;

import java.util.Arrays;
import java.util.Properties;

public class LocalConfigurationService implements ConfigurationServiceInterface, com.ralnoro.framework.config.ConfigurationServiceInterface, UrlGeneratorInterface {

	private boolean known(String name) {
		return name != null && Arrays.asList(PlatformSettings.get("app.names", "").split("\\s*,\\s*")).contains(name);
	}

	public Application getApplication(String name) {
		return known(name) ? new Application(name) : null;
	}

	public ApplicationConfiguration getConfiguration(String name) {
		return new ApplicationConfiguration(name);
	}

	public ApplicationRegistration getRegistration(String softwareComponentName) {
		return new ApplicationRegistration(softwareComponentName);
	}

	public Properties getSettings(String softwareComponentName) {
		return PlatformSettings.withPrefix("settings." + softwareComponentName + ".");
	}

	public String generateExternalUrl(String softwareComponent, String path, String query) {
		String url = getRegistration(softwareComponent).getUrl() + "/" + (path == null ? "" : path);
		return query == null || query.isEmpty() ? url : url + "?" + query;
	}
}
