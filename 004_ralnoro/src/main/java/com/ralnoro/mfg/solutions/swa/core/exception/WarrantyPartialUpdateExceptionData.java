/*
 * Warranty variant of the shared partial-update data holder, generic in T and E, whose one
 * constructor passes a source object and success flag upward unchanged.
 */
package com.ralnoro.mfg.solutions.swa.core.exception;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;

/**
 * 
 * WarrantyPartialUpdateExceptionData that extends 
 * MfgPartialUpdateExceptionData
 *
 */
public class WarrantyPartialUpdateExceptionData<T, E> extends
		MfgPartialUpdateExceptionData<T, E> {
	
	/**
	 * Constructor
	 * @param source
	 * @param success
	 */
	public WarrantyPartialUpdateExceptionData(T source, boolean success){
		super(
				source,
				success);
	}	

}
