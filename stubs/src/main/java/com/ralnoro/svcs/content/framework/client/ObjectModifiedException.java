// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.ObjectModifiedException (not available here).
package com.ralnoro.svcs.content.framework.client;

public class ObjectModifiedException extends Exception {
	public ObjectModifiedException(String message) {
		super(message);
	}

	public String getExceptionCode() {
		return getClass().getSimpleName();
	}
}
