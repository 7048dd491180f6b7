/*
 * Wraps one error message that is fixed at construction, so the message can be serialized and
 * passed back to a caller.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;

/**
 * Simple error msgs
 */
public class MartMetaError implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String errorMessage;
	
	public MartMetaError(String errorMessage) {
		this.errorMessage = errorMessage;
	} 
	
	public  String getErrorMessage() {
		return errorMessage;
	}
	
}
