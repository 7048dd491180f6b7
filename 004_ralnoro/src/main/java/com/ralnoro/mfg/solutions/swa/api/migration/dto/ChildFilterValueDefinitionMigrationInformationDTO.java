/*
 * Holds one value entry of a child filter for migration: the filter id, column, operator and value
 * text, plus its query group, chain and level numbers.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * class used to bring information about Migrated Child Filter values
 *  
 */
public class ChildFilterValueDefinitionMigrationInformationDTO {

	private String childFilterId;
	private String dsFilterColumnName;
	private int queryGroupIndex;
	/**
	 * The three int fields (query group, chain and child level) read as 0 when their setters are
	 * never called, so 0 cannot be told apart from unset.
	 */
	private int chainNumber;
	private String dsFilterOperatorCode;
	/**
	 * Unlike ChildFilterDefinitionMigrationInformationDTO, this class carries no long-value-list
	 * flag, UI display or smart column field.
	 */
	private String dsFilterValueTxt;
	private int childLevelNumber;
	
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
	public void setChainNumber(int chainNumber) {
		this.chainNumber = chainNumber;
		
	}
	public int getChainNumber() {
		return this.chainNumber;
		
	}
	
	public void setChildLevelNumber(int chileLevelNumber){
		this.childLevelNumber = chileLevelNumber;
		
	}
	
	public int getChildLevelNumber(){
		return this.childLevelNumber;
		
	}
	
}
