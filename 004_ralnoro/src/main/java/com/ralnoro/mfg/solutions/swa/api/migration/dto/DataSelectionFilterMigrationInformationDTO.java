/*
 * Holds one filter of a data selection for migration, linked to its selection by dataSelectionId
 * and carrying a column, operator, value and two flags, with plain accessors only.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * class which used to bring information about migrated data selection.
 *  
 */
public class DataSelectionFilterMigrationInformationDTO {
	/**
	 * Holds the owning data selection's id; DataSelectionDefinitionMigrationInformationDTO keeps
	 * these objects in a map, but nothing here checks this id against that owner.
	 */
	private String dataSelectionId;
	private String dataSelectionFilterColumnName;
	private String dataSelectionFilterOperatorCode;
	private String dataSelectionFilterValue;
	/**
	 * Both flags are Strings passed through as they are; no boolean parsing or default is applied,
	 * so an unset flag reads as null.
	 */
	private String isLongValueListFlag;
	private String dataSelectionFilterExcludeFlag;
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
	public String getDataSelectionFilterOperatorCode() {
		return dataSelectionFilterOperatorCode;
	}
	public void setDataSelectionFilterOperatorCode(String dataSelectionFilterOperatorCode) {
		this.dataSelectionFilterOperatorCode = dataSelectionFilterOperatorCode;
	}
	public String getDataSelectionFilterValue() {
		return dataSelectionFilterValue;
	}
	public void setDataSelectionFilterValue(String dataSelectionFilterValue) {
		this.dataSelectionFilterValue = dataSelectionFilterValue;
	}
	public String getIsLongValueListFlag() {
		return isLongValueListFlag;
	}
	public void setIsLongValueListFlag(String isLongValueListFlag) {
		this.isLongValueListFlag = isLongValueListFlag;
	}
	public String getDataSelectionFilterExcludeFlag() {
		return dataSelectionFilterExcludeFlag;
	}
	public void setDataSelectionFilterExcludeFlag(String dataSelectionFilterExcludeFlag) {
		this.dataSelectionFilterExcludeFlag = dataSelectionFilterExcludeFlag;
	}
	
	
	
}
