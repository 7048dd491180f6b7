/*
 * Holds one child filter's id, column, operator, value text, query group, flag and display
 * settings for migration, with getters and setters and no logic of its own.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * class used to bring information about Migrated Child Filters 
 *  
 */

public class ChildFilterDefinitionMigrationInformationDTO {
	
	private String childFilterId;
	private String dsFilterColumnName;
	/**
	 * Primitive int, so an unset query group index reads as 0 rather than null; callers cannot
	 * tell an unset value from group 0.
	 */
	private int queryGroupIndex;
	private String dsFilterOperatorCode;
	private String dsFilterValueTxt;
	/**
	 * The flag is kept as a String, not a boolean, so whatever text the source holds passes
	 * through unchanged.
	 */
	private String isLongValueListFlag;
	/**
	 * Also a primitive int, which reads as 0 when it is never set.
	 */
	private int uiDisplay;
	private String dSmartColumnName;
	
	public String getChildFilterId() {
		return childFilterId;
	}
	public void setChildFilterId(String childFilterId) {
		this.childFilterId = childFilterId;
	}
	public String getDsFilterColumnName() {
		return dsFilterColumnName;
	}
	public void setDsFilterColumnName(String dsFilterColumnName) {
		this.dsFilterColumnName = dsFilterColumnName;
	}
	public int getQueryGroupIndex() {
		return queryGroupIndex;
	}
	public void setQueryGroupIndex(int queryGroupIndex) {
		this.queryGroupIndex = queryGroupIndex;
	}
	public String getDsFilterOperatorCode() {
		return dsFilterOperatorCode;
	}
	public void setDsFilterOperatorCode(String dsFilterOperatorCode) {
		this.dsFilterOperatorCode = dsFilterOperatorCode;
	}
	public String getDsFilterValueTxt() {
		return dsFilterValueTxt;
	}
	public void setDsFilterValueTxt(String dsFilterValueTxt) {
		this.dsFilterValueTxt = dsFilterValueTxt;
	}
	public String getIsLongValueListFlag() {
		return isLongValueListFlag;
	}
	public void setIsLongValueListFlag(String isLongValueListFlag) {
		this.isLongValueListFlag = isLongValueListFlag;
	}
	public int getUiDisplay() {
		return uiDisplay;
	}
	public void setUiDisplay(int uiDisplay) {
		this.uiDisplay = uiDisplay;
	}
	/**
	 * The accessor names keep the field's lowercase leading d after get and set, so JavaBeans
	 * property naming sees this property as dSmartColumnName.
	 */
	public String getdSmartColumnName() {
		return dSmartColumnName;
	}
	public void setdSmartColumnName(String dSmartColumnName) {
		this.dSmartColumnName = dSmartColumnName;
	}
	
	
	
}
