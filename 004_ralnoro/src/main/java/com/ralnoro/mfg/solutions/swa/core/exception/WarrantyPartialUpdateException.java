/*
 * Narrows the shared partial-update exception to warranty codes: its one constructor accepts only
 * a WarrantyExceptionCode and passes it with the message to the parent unchanged.
 */
package com.ralnoro.mfg.solutions.swa.core.exception;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;

/**
 * WarrantyPartialUpdateException that extends MfgPartialUpdateException
 *
 */
public class WarrantyPartialUpdateException extends MfgPartialUpdateException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 * @param exceptionCode
	 * @param message
	 */
	public WarrantyPartialUpdateException(final WarrantyExceptionCode exceptionCode, final String message){
		super(
				exceptionCode,
				message);
	}

}
