// Stand-in for the vendor platform: the locale of the current request thread.
package com.ralnoro.framework.commons.holders;

import java.util.Locale;

public final class LocaleHolder {

	private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

	private LocaleHolder() {
	}

	public static Locale get() {
		return getLocale();
	}

	public static Locale getLocale() {
		Locale l = LOCALE.get();
		return l != null ? l : Locale.getDefault();
	}

	public static void setLocale(Locale locale) {
		LOCALE.set(locale);
	}
}
