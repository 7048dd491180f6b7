// Stand-in for the vendor platform class com.ralnoro.svcs.prefs.client.SASPreferences (not available here).
package com.ralnoro.svcs.prefs.client;

public interface SASPreferences {
	String getPreference(String key, String defaultValue);

	void setPreference(String key, String value);
}
