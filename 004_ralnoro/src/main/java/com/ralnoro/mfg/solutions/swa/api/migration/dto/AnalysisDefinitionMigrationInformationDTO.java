/*
 * Carries one analysis definition's identifying, descriptive and linking values during migration
 * as plain strings, read and written through getters and setters with no validation. The parent
 * instance, template, data selection and batch setting are referred to only by their ids or codes,
 * so the code that uses this object must resolve them.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * class which contains the analysis data to be migrated.
 *  
 */
public class AnalysisDefinitionMigrationInformationDTO {
	/**
	 * Every field starts null and stays null until its setter runs; nothing here checks that ids
	 * or codes are present.
	 */
	private String instanceId;
	private String parentInstanceId;
	private String solutionCode;
	private String templateId;
	private String analysisTypeCode;
	private String instanceName;
	private String instanceDescription;
	/**
	 * The data selection id and type here form the same pair of fields that
	 * DataSelectionDefinitionMigrationInformationDTO holds.
	 */
	private String dataSelectionId;
	private String dataSelectionType;
	private String batchSettingCode;
	private String subsetGroupName;
	
	
	public String getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public String getParentInstanceId() {
		return parentInstanceId;
	}
	public void setParentInstanceId(String parentInstanceId) {
		this.parentInstanceId = parentInstanceId;
	}
	public String getSolutionCode() {
		return solutionCode;
	}
	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getAnalysisTypeCode() {
		return analysisTypeCode;
	}
	public void setAnalysisTypeCode(String analysisTypeCode) {
		this.analysisTypeCode = analysisTypeCode;
	}
	public String getInstanceName() {
		return instanceName;
	}
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	public String getInstanceDescription() {
		return instanceDescription;
	}
	public void setInstanceDescription(String instanceDescription) {
		this.instanceDescription = instanceDescription;
	}
	public String getDataSelectionId() {
		return dataSelectionId;
	}
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
	public String getDataSelectionType() {
		return dataSelectionType;
	}
	public void setDataSelectionType(String dataSelectionType) {
		this.dataSelectionType = dataSelectionType;
	}
	public String getBatchSettingCode() {
		return batchSettingCode;
	}
	public void setBatchSettingCode(String batchSettingCode) {
		this.batchSettingCode = batchSettingCode;
	}
	public void setSubsetGroupName(String subsetGroupName) {
		this.subsetGroupName = subsetGroupName;
		
	}
	public String getSubsetGroupName() {
		return subsetGroupName ;
		
	}
	
}
