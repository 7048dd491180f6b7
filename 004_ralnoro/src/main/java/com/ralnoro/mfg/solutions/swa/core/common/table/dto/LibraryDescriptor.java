package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.io.Serializable;

/**
 * Descriptor of a SAS library as defined by the LIBNAME statement.
 */
public interface LibraryDescriptor extends Serializable {

	/**
	 * Name is the logical library name; label is for display.
	 */
	public String getName();
	
	public String getLabel();
}
