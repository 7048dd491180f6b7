// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.ValidationException (not available here).
package com.ralnoro.svcs.content.framework.client;

public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}

	public String getExceptionCode() {
		return getClass().getSimpleName();
	}
}
