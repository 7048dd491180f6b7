// Stand-in for the vendor platform class com.ralnoro.svcs.prefs.client.SASPreferencesAdmin (not available here).
package com.ralnoro.svcs.prefs.client;

public interface SASPreferencesAdmin {
}
