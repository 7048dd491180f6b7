package com.ralnoro.mfg.solutions.swa.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static utility class for localization. Wrapper class that delegates to the
 * localization utility in RBBase.
 * 
 * 
 */
public final class RB extends RBBase {

	/**
	 * One shared instance, created at class load, backs all the static methods.
	 */
	private static RB rb = new RB();

	/**
	 * Initialize RB with the base name that will correspond to this resource
	 * bundle.
	 * 
	 * @see com.ralnoro.util.RBBase#RBBase(String)
	 */
	public RB() {
		// Strings are looked up under the bundle base name "MessageResources".
		super("MessageResources");
	}

	/**
	 * @see com.ralnoro.util.RBBase
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so ("Foo.", "title") looks up "Foo.title".
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * @see com.ralnoro.util.RBBase
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * Returns the resources object for use in message formatting.
	 * 
	 * @return java.util.ResourceBundle
	 * @see com.ralnoro.util.RBBase#_getResources()
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
