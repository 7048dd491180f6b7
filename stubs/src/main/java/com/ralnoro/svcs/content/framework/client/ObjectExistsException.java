// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.ObjectExistsException (not available here).
package com.ralnoro.svcs.content.framework.client;

public class ObjectExistsException extends Exception {
	public ObjectExistsException(String message) {
		super(message);
	}

	public String getExceptionCode() {
		return getClass().getSimpleName();
	}
}
