/*
 * Lists this module's error codes; each constant carries the string that getCode returns, and the
 * exception translator copies that string onto the message sent back to the Flex client.
 */
package com.ralnoro.mfg.iow.exception;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

public enum IOWExceptionCode implements ExceptionCode {

	GENERAL_ERROR		("IOW001"),
	BLANK_TABLE			("IOW002"),
	CONNECTION_PROBLEM	("IOW003"),
	CONNECTION_PROBLEM_OR_NOTABLE	("IOW004"),
	UNAUTHORIZED_USER	("IOW005"),
	NO_CUSTOMER_FACING_FACILITIES ("IOW006"),
	STP_EXECUTION_ERROR ("IOW007"),
	DUPLICATE_SCENARIO_NAME ("IOW008"),
	PRODUCT_LOCKED("IOW009"), 
	/**
	 * From here on the codes use a four-digit suffix, so IOW0010 follows IOW009 rather than
	 * IOW010; anything matching on the string must use these exact values.
	 */
	NO_CHANGES_EDIT_ORDERS("IOW0010"),
	REPL_PLAN_METRICS_DATA_NOT_FOUND("IOW0011"),
	EDITED_REPL_PLAN_METRICS_DATA_NOT_FOUND("IOW0012"),
	HIBERNATE_OPTIMISTICLOCKING_FAILURE_EXCEPTION("IOW0013"),
	LISENCE_ERROR("IOW0014"),
	NOT_ASSOCIATED_WITH_DATA_AUTHORIZED_GROUP("IOW0015"), 
	ASSOCIATED_WITH_MUILTIPLE_DATA_AUTHORIZED_GROUP("IOW0016");
	
	private final String code;

	IOWExceptionCode (String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Each constant returns false here and in requiresDetailedLogging, so none of these codes asks
	 * for system notification or detailed logging.
	 */
	public boolean requiresSystemNotification() {
		return false;
	}

	public boolean requiresDetailedLogging() {
		return false;
	}

}
