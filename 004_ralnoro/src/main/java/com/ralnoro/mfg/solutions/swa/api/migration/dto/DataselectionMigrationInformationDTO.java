package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * Java data transfer object representing AWA dataselection migration information.
 * 
 */
public class DataselectionMigrationInformationDTO extends ContentMigrationInformationDTO{
	/**
	 * This field hides the inherited subType; the setter keeps the base class field in step with it.
	 */
	private String subType;

	@Override
	public void setSubType(String subType) {
		this.subType = subType;
		super.setSubType(subType);
		
	}
	@Override
	public String getSubType() {
		return subType;
	}
	
	
	
}
