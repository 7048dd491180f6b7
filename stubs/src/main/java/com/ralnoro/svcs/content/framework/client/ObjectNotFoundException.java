// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.ObjectNotFoundException (not available here).
package com.ralnoro.svcs.content.framework.client;

public class ObjectNotFoundException extends Exception {
	public ObjectNotFoundException(String message) {
		super(message);
	}

	public String getExceptionCode() {
		return getClass().getSimpleName();
	}
}
