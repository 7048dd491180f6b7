package com.ralnoro.mfg.commons.server.security.authorization.exception;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

/**
 * The Enum AuthorizationException.
 */
public enum AuthorizationException implements ExceptionCode {

	/** The software component name empty. */
	SOFTWARE_COMPONENT_NAME_EMPTY("SOFTWARE_COMPONENT_NAME_EMPTY", Boolean.FALSE, Boolean.FALSE),

	/** The solution code name empty. */
	SOLUTION_CODE_NAME_EMPTY("SOLUTION_CODE_NAME_EMPTY", Boolean.FALSE, Boolean.FALSE),

	/** The unable to fetch authorized action. */
	UNABLE_TO_FETCH_AUTHORIZED_ACTION("UNABLE_TO_FETCH_AUTHORIZED_ACTION", Boolean.FALSE, Boolean.FALSE),

	/** The user context not found. */
	USER_CONTEXT_NOT_FOUND("USER_CONTEXT_NOT_FOUND", Boolean.FALSE, Boolean.FALSE),

	/** The omr generic exception. */
	OMR_GENERIC_EXCEPTION("OMR_GENERIC_EXCEPTION", Boolean.FALSE, Boolean.FALSE),

	/** The remote exception. */
	REMOTE_EXCEPTION("REMOTE_EXCEPTION", Boolean.FALSE, Boolean.FALSE),

	/** The service exception (shares the remote exception code). */
	SERVICE_EXCEPTION("REMOTE_EXCEPTION", Boolean.FALSE, Boolean.FALSE);

	/** The code. */
	private String code;

	/** Flag to inform client if exception requires detailed logging. */
	private boolean requiresDetailedLogging;

	/** Flag to inform client if exception requires a system notification. */
	private boolean requiresSystemNotification;

	/**
	 * Instantiates a new authorization exception.
	 *
	 * @param code
	 *            the code
	 * @param requiresDetailedLogging
	 *            the require detailed logging
	 * @param requiresSystemNotification
	 *            the require system notification
	 */
	private AuthorizationException(String code, boolean requiresDetailedLogging, boolean requiresSystemNotification) {
		// Every constant passes FALSE for both flags, so no code here asks for detailed logging or
		// a system notification. The third argument sets requiresSystemNotification.
		this.code = code;
		this.requiresDetailedLogging = requiresDetailedLogging;
		this.requiresSystemNotification = requiresSystemNotification;
	}

	/**
	 * Compares the codes of this enum and the given exception code, ignoring case.
	 *
	 * @param ec
	 *            the ec
	 * @return true, if successful
	 */
	public boolean equals(ExceptionCode ec) {
		// This overloads rather than overrides Object.equals, so collections and == still compare
		// by constant identity. Codes are matched ignoring case, so SERVICE_EXCEPTION and
		// REMOTE_EXCEPTION test equal here. ec must not be null.
		return getCode().equalsIgnoreCase(ec.getCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.mfg.commons.client.exception.ExceptionCode#getCode()
	 */
	public String getCode() {
		// Codes are not unique across constants; use name() to tell SERVICE_EXCEPTION from
		// REMOTE_EXCEPTION.
		return code;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.mfg.commons.client.exception.ExceptionCode#requiresDetailedLogging()
	 */
	public boolean requiresDetailedLogging() {
		return this.requiresDetailedLogging;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.mfg.commons.client.exception.ExceptionCode#requiresSystemNotification()
	 */
	public boolean requiresSystemNotification() {
		return this.requiresSystemNotification;
	}

}
