// Stand-in for the vendor platform class com.ralnoro.util.RBBase (not available here): base of the
// code's RB classes. The bundle name is taken in the package of the subclass; a key that cannot be
// found throws MissingResourceException, as a resource bundle does.
package com.ralnoro.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class RBBase {
	private final String bundleName;

	public RBBase(String bundleName) {
		this.bundleName = bundleName.contains(".") ? bundleName : getClass().getPackage().getName() + "." + bundleName;
	}

	public ResourceBundle _getResources() {
		return _getResources(Locale.getDefault());
	}

	private ResourceBundle _getResources(Locale locale) {
		return ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader());
	}

	public String _getStringResource(String key) {
		return _getStringResource(key, Locale.getDefault());
	}

	public String _getStringResource(String key, Locale locale) {
		return _getResources(locale == null ? Locale.getDefault() : locale).getString(key);
	}
}
