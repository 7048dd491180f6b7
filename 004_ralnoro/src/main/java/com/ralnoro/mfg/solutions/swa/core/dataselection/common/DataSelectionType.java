package com.ralnoro.mfg.solutions.swa.core.dataselection.common;

/**
 * Represents a type of data selection. Classification of data selection types
 * 
 */
public class DataSelectionType {

	/** The type code */
	private String typeCode;

	/**
	 * Sets the type code
	 */
	public void setTypeCode(String typeCode) {
		// The code is stored as given, with no check, including null.
		this.typeCode = typeCode;
	}

	/**
	 * @return the typeCode
	 */
	public String getTypeCode() {
		return typeCode;
	}
}
