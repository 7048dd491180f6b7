package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

/**
 * This interface defines the meta data for table
 * 
 * 
 */
public interface TableDescriptor extends GenericTableDescriptor {

	/**
	 * Gets library descriptor
	 * 
	 * @return library descriptor
	 */
	public LibraryDescriptor getLibraryDescriptor();

	/**
	 * Gets the table name
	 * 
	 * @return table name
	 */
	public String getName();

	/**
	 * Gets the table label
	 * 
	 * @return table label
	 */
	public String getLabel();

}
