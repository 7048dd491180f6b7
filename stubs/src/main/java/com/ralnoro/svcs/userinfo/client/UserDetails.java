// Stand-in for the vendor platform class com.ralnoro.svcs.userinfo.client.UserDetails (not available here).
package com.ralnoro.svcs.userinfo.client;

import java.util.Locale;

public class UserDetails {
	private final String userId;
	private final Locale locale;

	public UserDetails(String userId, Locale locale) {
		this.userId = userId;
		this.locale = locale;
	}

	public String getUserId() {
		return userId;
	}

	/** The user's chosen locale, null when none was chosen. */
	public Locale getLocale() {
		return locale;
	}
}
