package com.ralnoro.mfg.commons.client.exception;

import java.util.Map;

/**
 * Checked exception of the mfg commons code; it carries the ExceptionCode of the error.
 */
public class MfgCommonsException extends Exception {

	private static final long serialVersionUID = 1L;

	private ExceptionCode exceptionCode;

	private Map<Object, Object> additionalData;

	public MfgCommonsException(ExceptionCode exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public MfgCommonsException(ExceptionCode exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public ExceptionCode getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(ExceptionCode exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Data about the error for the client, such as the items that failed validation.
	 */
	public Map<Object, Object> getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Map<Object, Object> additionalData) {
		this.additionalData = additionalData;
	}
}
