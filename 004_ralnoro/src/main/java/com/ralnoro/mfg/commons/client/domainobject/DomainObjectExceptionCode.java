/*
 * Enumerates the error codes of the domain object life cycle, and each code carries two flags:
 * whether the error needs detailed logging and whether it needs a system notification. The code
 * string is the constant's name, so renaming a constant changes the code that clients see.
 */
package com.ralnoro.mfg.commons.client.domainobject;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

/**
 * Error codes of the domain object life cycle (locking, status changes, persistence).
 */
public enum DomainObjectExceptionCode implements ExceptionCode {
	/**
	 * Constants without arguments go through the no-argument constructor and get false for both
	 * flags.
	 */
	DOEC_DOMAIN_OBJECT_ALREADY_LOCKED,
	DOEC_DOMAIN_OBJECT_NOT_LOCKED_FOR_TRANSFORM,
	/**
	 * The pair is (requiresDetailedLogging, requiresSystemNotification), and only the three
	 * service initialization codes set both to true.
	 */
	DOEC_DOMAIN_OBJECT_SERVICE_INIT_FAILED(true, true),
	DOEC_DOMAIN_OBJECT_SERVICE_INIT_METADATA_FAILED(true, true),
	DOEC_DOMAIN_OBJECT_SERVICE_INIT_TABLEDATA_FAILED(true, true),
	DOEC_DOMAIN_OBJECT_TICKET_DOES_NOT_MATCH_PARAMETER,
	DOEC_FAILED_TO_CHANGE_DOMAIN_OBJECT_STATUS(true, false),
	DOEC_FAILED_TO_LOCK_DOMAIN_OBJECT(true, false),
	DOEC_FAILED_TO_UNLOCK_DOMAIN_OBJECT(true, false),
	DOEC_INVALID_STATUS_CODE_CHANGE,
	DOEC_MUST_PROVIDE_LOCK_TICKET_ID_FOR_TRANSFORM,
	DOEC_UNKNOWN_DOMAIN_OBJECT_STATUS_CODE,
	WED_DOMAINOBJ_ALREADY_EXISTS,
	WED_DOMAINOBJ_FAILED_COPY(true, false),
	WED_DOMAINOBJ_FAILED_DELETE(true, false),
	WED_DOMAINOBJ_FAILED_FETCH(true, false),
	WED_DOMAINOBJ_FAILED_MOVE(true, false),
	WED_DOMAINOBJ_FAILED_RENAME(true, false),
	WED_DOMAINOBJ_FAILED_UPDATE(true, false),
	WED_DOMAINOBJ_FAILED_WRITE(true, false);

	private final boolean requiresDetailedLogging;
	private final boolean requiresSystemNotification;

	private DomainObjectExceptionCode() {
		this(false, false);
	}

	private DomainObjectExceptionCode(boolean requiresDetailedLogging, boolean requiresSystemNotification) {
		this.requiresDetailedLogging = requiresDetailedLogging;
		this.requiresSystemNotification = requiresSystemNotification;
	}

	/** Compares the codes of this enum and the given exception code, ignoring case. */
	public boolean equals(ExceptionCode ec) {
		// This is an overload, not an override of equals(Object), so it is picked only when the
		// argument's static type is ExceptionCode. A code from another ExceptionCode enum with the
		// same text, ignoring case, counts as equal, and a null argument gives false.
		return ec != null && getCode().equalsIgnoreCase(ec.getCode());
	}

	public String getCode() {
		return name();
	}

	public boolean requiresDetailedLogging() {
		return requiresDetailedLogging;
	}

	public boolean requiresSystemNotification() {
		return requiresSystemNotification;
	}
}
