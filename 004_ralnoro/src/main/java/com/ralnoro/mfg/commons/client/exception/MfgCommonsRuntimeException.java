package com.ralnoro.mfg.commons.client.exception;

/**
 * Unchecked exception of the mfg commons code; it carries the ExceptionCode of the error.
 */
public class MfgCommonsRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ExceptionCode exceptionCode;

	public MfgCommonsRuntimeException(ExceptionCode exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public MfgCommonsRuntimeException(ExceptionCode exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public ExceptionCode getExceptionCode() {
		return exceptionCode;
	}
}
