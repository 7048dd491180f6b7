// Stand-in for the vendor platform: application settings by lookup name.
package com.ralnoro.framework.config;

import java.util.Properties;

public interface ConfigurationServiceInterface {

	Properties getSettings(String lookup);
}
