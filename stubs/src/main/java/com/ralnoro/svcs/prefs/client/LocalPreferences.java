// Stand-in for the vendor platform preference service: preferences kept in memory per signed-in user
// (the Spring security context's user name; "" when nobody is signed in).
package com.ralnoro.svcs.prefs.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class LocalPreferences implements SASPreferences, SASPreferencesAdmin {
	private final Map<String, String> preferences = new ConcurrentHashMap<String, String>();

	private static String key(String key) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		return (auth == null ? "" : auth.getName()) + "/" + key;
	}

	public String getPreference(String key, String defaultValue) {
		return preferences.getOrDefault(key(key), defaultValue);
	}

	public void setPreference(String key, String value) {
		if (value == null) {
			preferences.remove(key(key));
		} else {
			preferences.put(key(key), value);
		}
	}
}
