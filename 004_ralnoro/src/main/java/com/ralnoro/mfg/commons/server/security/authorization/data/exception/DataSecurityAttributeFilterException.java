/*
 * Defines error codes for data-security attribute filtering, each holding a code string and two
 * flags that say whether the error needs detailed logging or a system notification. Every constant
 * passes false for both flags.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.exception;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

public enum DataSecurityAttributeFilterException implements ExceptionCode {
	RLS_GENERIC_EXCEPTION("RLS_GENERIC_EXCEPTION", false, false),
	SOLUTION_CODE_EMPTY("SOLUTION_CODE_EMPTY", false, false),
	USER_NAME_EMPTY("USER_NAME_EMPTY", false, false),
	USER_CONTEXT_NOT_FOUND("USER_CONTEXT_NOT_FOUND", false, false),
	OMR_GENERIC_EXCEPTION("OMR_GENERIC_EXCEPTION", false, false),
	REMOTE_EXCEPTION("REMOTE_EXCEPTION", false, false),
	SERVICE_EXCEPTION("SERVICE_EXCEPTION", false, false),
	NAMESPACES_LIST_EMPTY("NAMESPACES_LIST_EMPTY", false, false),
	NAMESPACE_EMPTY("NAMESPACE_EMPTY", false, false),
	ATTRIBUTE_NAME_LIST_EMPTY("ATTRIBUTE_NAME_LIST_EMPTY", false, false),
	ATTRIBUTE_NAME_EMPTY("ATTRIBUTE_NAME_EMPTY", false, false);

	/**
	 * Every constant passes its own name as the code, so getCode() returns the same text as
	 * name().
	 */
	private String code;
	
	// Flags
	private boolean requiresDetailedLogging;
	private boolean requiresSystemNotification;

	private DataSecurityAttributeFilterException(String code,
			boolean requiresDetailedLogging, boolean requiresSystemNotification) {
		this.code = code;
		
		this.requiresDetailedLogging = requiresDetailedLogging;
		this.requiresSystemNotification = requiresSystemNotification;
	}
	
	/**
	 * Compares code strings ignoring case, so a code from another ExceptionCode enum with the same
	 * text counts as equal. This overloads rather than overrides Object.equals, so it is chosen
	 * only when the argument's static type is ExceptionCode. A null ec throws
	 * NullPointerException.
	 */
	public boolean equals(ExceptionCode ec) {
		return (this.getCode().equalsIgnoreCase(ec.getCode()));
	}
	
	@Override
	public String getCode() {
		return code;
	}
	
	// Methods for flags
	public boolean requiresDetailedLogging() {return requiresDetailedLogging;}
	public boolean requiresSystemNotification() {return requiresSystemNotification;}	

}
