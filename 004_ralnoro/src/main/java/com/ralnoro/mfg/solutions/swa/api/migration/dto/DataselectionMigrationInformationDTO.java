package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * Java data transfer object representing AWA dataselection migration information.
 * 
 */
public class DataselectionMigrationInformationDTO extends ContentMigrationInformationDTO{
	/**
	 * This field hides the inherited subType, so the base class field stays null for this type.
	 */
	private String subType;

	@Override
	public void setSubType(String subType) {
		this.subType = subType;
		
	}
	@Override
	public String getSubType() {
		return subType;
	}
	
	
	
}
