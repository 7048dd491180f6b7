/*
 * Wraps a single metadata error message, readable only through its getter.
 */
package com.ralnoro.mfg.solutions.swa.core.system.misc;

public class MartMetaError {
	
	private String errorMessage; 
	
	public MartMetaError(String error) {
		errorMessage = error;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
