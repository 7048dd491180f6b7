/*
 * Small static helpers shared across the API: logger creation, the platform line separator, a
 * null-or-empty string test, and a compact toString format.
 */
package com.ralnoro.mfg.solutions.swa.api.common;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.Map;

/**
 * Utility class for various WRNA functions.
 * 
 */
public class WarrantyUtil {

	public static MfgCommonsLogger logger = LoggerUtil.getLogger(WarrantyUtil.class);
	
	public static MfgCommonsLogger getLogger(Class klass) {
		return LoggerUtil.getLogger(klass);
	}

	public static String getLineSeparator(){
		return System.getProperty("line.separator");
	}
	
	/**
	 * True for null or zero length; whitespace-only strings count as non-empty.
	 */
	public static boolean isEmpty(String s) {
		if ( null == s || 0 == s.length() ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Produces the class's simple name followed by the map's toString in brackets, for example
	 * "Foo[{a=1}]".
	 */
	public static <T> String toStringBuilder(Class<T> klass, Map<? extends Object, ? extends Object> attributeMap) {

		return new StringBuilder(klass.getSimpleName()).append('[').append(attributeMap).append(']').toString();
	}
	
	
}
