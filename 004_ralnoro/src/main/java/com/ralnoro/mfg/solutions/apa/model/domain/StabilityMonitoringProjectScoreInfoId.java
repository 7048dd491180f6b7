/*
 * Keys a project's scoring record by project id and running mode, comparing both parts by value.
 * One project can therefore hold a separate record for each mode.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of a scoring run of a project; running mode 1 is scheduled scoring, 2 on-demand scoring.
 */
public class StabilityMonitoringProjectScoreInfoId implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	/**
	 * No range check is made here; any Integer, including null, is accepted and compared as given.
	 */
	private Integer runningMode;

	public StabilityMonitoringProjectScoreInfoId()
	{
	}

	public StabilityMonitoringProjectScoreInfoId(String projectId, Integer runningMode)
	{
		this.projectId = projectId;
		this.runningMode = runningMode;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public Integer getRunningMode()
	{
		return runningMode;
	}

	public void setRunningMode(Integer runningMode)
	{
		this.runningMode = runningMode;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectScoreInfoId))
		{
			return false;
		}
		StabilityMonitoringProjectScoreInfoId that = (StabilityMonitoringProjectScoreInfoId) other;
		// Two keys with the same project id but modes 1 and 2 are unequal; null parts in both keys
		// compare equal.
		return Objects.equals(projectId, that.projectId)
				&& Objects.equals(runningMode, that.runningMode);
	}

	@Override
	public int hashCode()
	{
		// Built from the same two parts as equals, keeping hash codes consistent with equality.
		return Objects.hash(projectId, runningMode);
	}

}
