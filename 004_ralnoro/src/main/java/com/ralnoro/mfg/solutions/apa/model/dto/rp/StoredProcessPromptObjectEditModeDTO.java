/*
 * Extends a reporting project stage with a prompt group object and two untyped lists for missing
 * and erroneous prompt definitions. The copy constructor takes an existing stage's values so the
 * prompt data can be attached without rebuilding the stage.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.List;

public class StoredProcessPromptObjectEditModeDTO extends ReportingProjectStageDTO {

	private static final long serialVersionUID = 1L;

	private GroupDTO  promptObejct;
	private List missingPromptDefinitionList;
	private List errorPromptDefinitionList;
	
	public StoredProcessPromptObjectEditModeDTO(){
		
	}
	
	/**
	 * Copies the nine stage fields by reference, so both objects share the same Date instances;
	 * runCmdStageIdExists is private in the parent and is left false, and a null stage throws
	 * NullPointerException.
	 */
	public StoredProcessPromptObjectEditModeDTO(ReportingProjectStageDTO stage){
		  this.stageId = stage.getStageId() ;
		  this.reportingProjectDefintionId = stage.getReportingProjectDefintionId();
		  this.promptId = stage.getPromptId();
		  this.stageName=stage.getStageName();
		  this.stageStatusCode=stage.getStageStatusCode();
		  this.stageCreatedDateTime=stage.getStageCreatedDateTime();
		  this.stageModifiedDateTime=stage.getStageModifiedDateTime();
		  this.stageReportModifiedDateTime=stage.getStageReportModifiedDateTime();
		  this.runCommandId=stage.getRunCommandId();
	}
	public void setMissingPromptDefinitionList(List missingPromptDefinitionList) {
		this.missingPromptDefinitionList = missingPromptDefinitionList;
	}

	public List getMissingPromptDefinitionList() {
		return missingPromptDefinitionList;
	}
	
	public void setErrorPromptDefinitionList(List errorPromptDefinitionList) {
		this.errorPromptDefinitionList = errorPromptDefinitionList;
	}

	public List getErrorPromptDefinitionList() {
		return errorPromptDefinitionList;
	}

	public GroupDTO getPromptObejct() {
		return promptObejct;
	}

	public void setPromptObejct(GroupDTO promptObejct) {
		this.promptObejct = promptObejct;
	}
}
