/*
 * Holds the two-part key of a project-to-model link, a project id and a model id. It compares keys
 * by value, so two instances built from the same pair are equal and hash alike.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of a model associated with a stability monitoring project.
 */
public class StabilityMonitoringProjectModelAssociationId implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private Integer modelId;

	/**
	 * The no-argument constructor leaves both parts null; the setters fill them in afterwards.
	 */
	public StabilityMonitoringProjectModelAssociationId()
	{
	}

	public StabilityMonitoringProjectModelAssociationId(String projectId, Integer modelId)
	{
		this.projectId = projectId;
		this.modelId = modelId;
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

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectModelAssociationId))
		{
			return false;
		}
		StabilityMonitoringProjectModelAssociationId that = (StabilityMonitoringProjectModelAssociationId) other;
		// Objects.equals treats two null parts as equal, so two empty keys from the no-argument
		// constructor are equal.
		return Objects.equals(projectId, that.projectId)
				&& Objects.equals(modelId, that.modelId);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal keys always share a hash code;
		// changing a part through a setter while the key sits in a hash-based set or map changes
		// its hash.
		return Objects.hash(projectId, modelId);
	}

}
