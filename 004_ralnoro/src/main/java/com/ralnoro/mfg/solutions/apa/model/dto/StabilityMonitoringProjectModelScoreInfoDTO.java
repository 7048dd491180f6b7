/*
 * Carries the scoring run information of one model in a project: project and model ids, running
 * mode, time of the score and its status. Every field is an object type and starts as null, and
 * there is no equals override, so instances compare by identity.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Date;

public class StabilityMonitoringProjectModelScoreInfoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private Integer modelId;
	private Integer runningMode;
	private Date scoreDateTime;
	/**
	 * Status is free text; nothing here limits it to a fixed set of values.
	 */
	private String scoringStatus;

	public StabilityMonitoringProjectModelScoreInfoDTO()
	{
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public Integer getModelId()
	{
		return modelId;
	}

	public void setModelId(Integer modelId)
	{
		this.modelId = modelId;
	}

	public Integer getRunningMode()
	{
		return runningMode;
	}

	public void setRunningMode(Integer runningMode)
	{
		this.runningMode = runningMode;
	}

	public Date getScoreDateTime()
	{
		return scoreDateTime;
	}

	public void setScoreDateTime(Date scoreDateTime)
	{
		this.scoreDateTime = scoreDateTime;
	}

	public String getScoringStatus()
	{
		return scoringStatus;
	}

	public void setScoringStatus(String scoringStatus)
	{
		this.scoringStatus = scoringStatus;
	}

}
