/*
 * Holds one filter value of a data selection for migration: the selection id, the column it
 * belongs to, the value text and its chain number.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * class which used to bring information about migrated data selection.
 *  
 */
public class DataSelectionFilterValueMigrationInformationDTO {
	private String dataSelectionId;
	/**
	 * Primitive int, so an unset chain number reads as 0; the value itself is held as a single
	 * String, not a list.
	 */
	private int chainNumber;
	private String dataSelectionFilterColumnName;
	private String dataSelectionFilterValue;
	
	public String getDataSelectionId() {
		return dataSelectionId;
	}
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
	public String getDataSelectionFilterColumnName() {
		return dataSelectionFilterColumnName;
	}
	public void setDataSelectionFilterColumnName(String dataSelectionFilterColumnName) {
		this.dataSelectionFilterColumnName = dataSelectionFilterColumnName;
	}
	public String getDataSelectionFilterValue() {
		return dataSelectionFilterValue;
	}
	public void setDataSelectionFilterValue(String dataSelectionFilterValue) {
		this.dataSelectionFilterValue = dataSelectionFilterValue;
	}
	public void setChainNumber(int chainNumber) {
		this.chainNumber = chainNumber;
		
	}
	public int getChainNumber() {
		return chainNumber;
		
	}
	
	
}
