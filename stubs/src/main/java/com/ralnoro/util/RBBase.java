// Stand-in for the vendor platform class com.ralnoro.util.RBBase (not available here): base of the
// code's RB classes. The bundle name is taken in the package of the subclass; a key that cannot be
// found is returned as it is.
package com.ralnoro.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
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
		try {
			return ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader());
		} catch (MissingResourceException e) {
			return new ResourceBundle() {
				protected Object handleGetObject(String key) {
					return key;
				}

				public Enumeration<String> getKeys() {
					return Collections.emptyEnumeration();
				}
			};
		}
	}

	public String _getStringResource(String key) {
		return _getStringResource(key, Locale.getDefault());
	}

	public String _getStringResource(String key, Locale locale) {
		try {
			return _getResources(locale == null ? Locale.getDefault() : locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
