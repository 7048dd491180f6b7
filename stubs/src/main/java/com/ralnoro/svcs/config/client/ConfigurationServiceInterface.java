// Stand-in for the vendor platform class com.ralnoro.svcs.config.client.ConfigurationServiceInterface (not available here).
package com.ralnoro.svcs.config.client;

import java.util.Properties;

public interface ConfigurationServiceInterface {
	Application getApplication(String name);

	ApplicationConfiguration getConfiguration(String name);

	ApplicationRegistration getRegistration(String softwareComponentName);

	Properties getSettings(String softwareComponentName);
}
