// Stand-in for the vendor platform class com.ralnoro.util.SasPasswordEncodingException (not available here).
package com.ralnoro.util;

public class SasPasswordEncodingException extends Exception {
	public SasPasswordEncodingException(String message) {
		super(message);
	}
}
