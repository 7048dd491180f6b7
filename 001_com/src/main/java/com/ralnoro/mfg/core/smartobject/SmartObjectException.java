package com.ralnoro.mfg.core.smartobject;

/**
 * A SmartObject could not be inserted, fetched or deleted.
 */
public class SmartObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public SmartObjectException(String message) {
		super(message);
	}

	public SmartObjectException(Throwable cause) {
		super(cause);
	}
}
