package com.ralnoro.mfg.core.Exception;

/**
 * Checked exception of the core services: a failed lookup, validation or encoding, with the cause
 * kept when there is one.
 */
public class MfgCoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public MfgCoreException(String message) {
		super(message);
	}

	public MfgCoreException(String message, Throwable cause) {
		super(message, cause);
	}

	public MfgCoreException(Throwable cause) {
		super(cause);
	}
}
