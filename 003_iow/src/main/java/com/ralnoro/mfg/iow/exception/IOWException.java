/*
 * Wraps a failure in the shared commons exception type, tagged with one of this module's codes;
 * constructors given no message pass an empty string, and the cause is optional.
 */
package com.ralnoro.mfg.iow.exception;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

public class IOWException extends MfgCommonsException {
	private static final long serialVersionUID = -8641728477622786503L;

	public IOWException(IOWExceptionCode exceptionCode, Exception e) {
		super(exceptionCode, "", e);
	}

	public IOWException(IOWExceptionCode exceptionCode, String message, Exception e) {
		super(exceptionCode, message, e);
	}

	public IOWException(IOWExceptionCode exceptionCode, String message) {
		super(exceptionCode, message);
	}

	public IOWException(IOWExceptionCode exceptionCode) {
		super(exceptionCode, "");
	}

}
