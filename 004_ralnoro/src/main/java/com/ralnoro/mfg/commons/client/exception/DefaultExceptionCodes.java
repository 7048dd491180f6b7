package com.ralnoro.mfg.commons.client.exception;

/**
 * Codes of the errors raised by the mfg commons code itself.
 */
public enum DefaultExceptionCodes implements ExceptionCode {

	FILE_READING_EXCEPTION("MFGC001"),
	XML_PARSING_EXCEPTION("MFGC002"),
	LICENSE_VALIDATION_EXCEPTION("MFGC003");

	private final String code;

	DefaultExceptionCodes(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean requiresDetailedLogging() {
		return true;
	}

	public boolean requiresSystemNotification() {
		return false;
	}
}
