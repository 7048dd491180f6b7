/*
 * Describes one stage of a reporting project: its numeric id, the id of its owning definition, a
 * prompt id, name, status, three timestamps and a run command id. The fields are protected so the
 * prompt edit-mode subclass can copy them directly, and each accessor stores or returns the value
 * as given. One extra flag, runCmdStageIdExists, is kept out of JPA mapping.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

public class ReportingProjectStageDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when built with the no-argument constructor.
	 */
	protected int stageId;
	protected String reportingProjectDefintionId;;
	protected String promptId;
	protected String stageName;
	protected String stageStatusCode;
	protected Date stageCreatedDateTime;
	protected Date stageModifiedDateTime;
	protected Date stageReportModifiedDateTime;
	protected String runCommandId;


	@Transient
	private boolean runCmdStageIdExists;

	public ReportingProjectStageDTO() {
	}

	/**
	 * Sets only id, name and status; the other fields keep their defaults.
	 */
	public ReportingProjectStageDTO(int stageId, String stageName,
			String stageStatusCode, String stageParamValues) {
		this.stageId = stageId;
		this.stageName = stageName;
		this.stageStatusCode = stageStatusCode;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getStageStatusCode() {
		return stageStatusCode;
	}

	public void setStageStatusCode(String stageStatusCode) {
		this.stageStatusCode = stageStatusCode;
	}

	public void setPromptId(String promptId) {
		this.promptId = promptId;
	}

	public String getPromptId() {
		return promptId;
	}


	/**
	 * The Date passed in is kept by reference, so changing it later changes this stage's
	 * timestamp.
	 */
	public void setStageCreatedDateTime(Date stageCreatedDateTime) {
		this.stageCreatedDateTime = stageCreatedDateTime;
	}

	public Date getStageCreatedDateTime() {
		return stageCreatedDateTime;
	}

	public void setStageModifiedDateTime(Date stageModifiedDateTime) {
		this.stageModifiedDateTime = stageModifiedDateTime;
	}

	public Date getStageModifiedDateTime() {
		return stageModifiedDateTime;
	}

	public void setReportingProjectDefintionId(String reportingProjectDefintionId) {
		this.reportingProjectDefintionId = reportingProjectDefintionId;
	}

	/**
	 * @return the reportingProjectDefintionId
	 */
	public String getReportingProjectDefintionId() {
		return reportingProjectDefintionId;
	}

	public void setStageReportModifiedDateTime(Date stageReportModifiedDateTime) {
		this.stageReportModifiedDateTime = stageReportModifiedDateTime;
	}

	public Date getStageReportModifiedDateTime() {
		return stageReportModifiedDateTime;
	}

	public void setRunCommandId(String runCommandId) {
		this.runCommandId = runCommandId;
	}

	public String getRunCommandId() {
		return runCommandId;
	}

	/**
	 * @param runCmdStageIdExists the runCmdStageIdExists to set
	 */
	@Transient
	public void setRunCmdStageIdExists(boolean runCmdStageIdExists) {
		this.runCmdStageIdExists = runCmdStageIdExists;
	}

	/**
	 * @return the runCmdStageIdExists
	 */
	@Transient
	public boolean getRunCmdStageIdExists() {
		return runCmdStageIdExists;
	}

}
