package com.ralnoro.mfg.solutions.swa.core.exception;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

/**
 *	WarrantyException that extends MfgCommonsException
 *
 */
public class WarrantyException extends MfgCommonsException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param exceptionCode
	 * @param message
	 */
	public WarrantyException(final WarrantyExceptionCode exceptionCode,
			final String message) {
		// Only WarrantyExceptionCode is accepted here, which keeps warranty errors apart from
		// other module codes.
		super(exceptionCode, message);
	}

	/**
	 * Constructor
	 * @param exceptionCode
	 * @param message
	 * @param e
	 */
	public WarrantyException(final WarrantyExceptionCode exceptionCode,
			final String message, final Throwable e) {
		super(exceptionCode, message, e);
	}

	@Override
	public String toString() {
		// The exception code must be non-null, or toString itself throws NullPointerException.
		// Output looks like "ExceptionCode=<code>,<super text>".
		return "ExceptionCode=" + getExceptionCode().getCode() + "," + super.toString();
	}
}
