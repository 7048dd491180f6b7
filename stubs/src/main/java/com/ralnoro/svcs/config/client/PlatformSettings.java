// Stand-in for the vendor platform: the settings of all platform stand-ins, read from
// platform-services.properties on the class path; a system property of the same name wins.
package com.ralnoro.svcs.config.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PlatformSettings {
	private static final Properties SETTINGS = new Properties();

	static {
		try (InputStream in = PlatformSettings.class.getResourceAsStream("/platform-services.properties")) {
			if (in != null) {
				SETTINGS.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read platform-services.properties", e);
		}
	}

	private PlatformSettings() {
	}

	public static String get(String key, String defaultValue) {
		return System.getProperty(key, SETTINGS.getProperty(key, defaultValue));
	}

	/** All settings whose key starts with prefix, with the prefix taken off. */
	public static Properties withPrefix(String prefix) {
		Properties result = new Properties();
		for (String key : SETTINGS.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				result.setProperty(key.substring(prefix.length()), get(key, null));
			}
		}
		return result;
	}
}
