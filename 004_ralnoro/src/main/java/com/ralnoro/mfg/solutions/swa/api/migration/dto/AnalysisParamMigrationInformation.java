/*
 * Holds one parameter code and value for an analysis id during migration. It is built either all
 * at once through the three-argument constructor, or empty and then filled by the setters.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * holds analysis param data to be migrated
 */
public class AnalysisParamMigrationInformation implements Cloneable {

	private String analysisId;
	private String paramCode;
	private String paramValue;	
	
	public AnalysisParamMigrationInformation(String analysisId, String paramCode, String paramValue) {
		this.analysisId = analysisId;
		this.paramCode = paramCode;
		this.paramValue = paramValue;		
	}	

	public AnalysisParamMigrationInformation() {
	}	
	
	@Override
	public AnalysisParamMigrationInformation clone() throws CloneNotSupportedException
	{
		// Object.clone copies the object field by field; the fields are immutable Strings, so
		// calling a setter on the copy never changes the source.
		AnalysisParamMigrationInformation analysisParamMigrationInformation = (AnalysisParamMigrationInformation)super.clone();
		return analysisParamMigrationInformation;
	}

	public String getAnalysisId() {
		return analysisId;
	}

	public String getParamCode() {
		return paramCode;
	}

	public String getParamValue() {
		return paramValue;
	}
	
	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
		
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;		
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;		
	}	
	
	
}
