/*
 * Identifies a model's scoring result by project id, model id and running mode, and compares by
 * value across all three parts. The same model in two running modes therefore gives two distinct
 * keys.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of the scoring result of one model of a project in one running mode.
 */
public class StabilityMonitoringProjectModelScoreInfoId implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private Integer modelId;
	/**
	 * Kept as an Integer rather than an int, so it can be null; a null mode matches only another
	 * null mode in equals.
	 */
	private Integer runningMode;

	public StabilityMonitoringProjectModelScoreInfoId()
	{
	}

	public StabilityMonitoringProjectModelScoreInfoId(String projectId, Integer modelId, Integer runningMode)
	{
		this.projectId = projectId;
		this.modelId = modelId;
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

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectModelScoreInfoId))
		{
			return false;
		}
		StabilityMonitoringProjectModelScoreInfoId that = (StabilityMonitoringProjectModelScoreInfoId) other;
		// Each part is compared with Objects.equals, so keys that differ only in running mode are
		// unequal; the instanceof test returns false for null and for other key classes such as
		// the two-part association key.
		return Objects.equals(projectId, that.projectId)
				&& Objects.equals(modelId, that.modelId)
				&& Objects.equals(runningMode, that.runningMode);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three parts that equals compares, so equal keys land in the same hash
		// bucket.
		return Objects.hash(projectId, modelId, runningMode);
	}

}
