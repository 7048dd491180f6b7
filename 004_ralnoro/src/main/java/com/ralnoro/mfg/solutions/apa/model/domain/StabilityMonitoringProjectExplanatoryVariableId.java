/*
 * Combines four String parts into one key value for an explanatory variable. equals and hashCode
 * both use all four fields and treat nulls as equal to nulls, so two keys built from the same
 * values match even when they are different instances.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of an explanatory variable of a stability monitoring project.
 */
public class StabilityMonitoringProjectExplanatoryVariableId implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String contentTypeCode;
	/**
	 * Like the other key parts, this may be null; equality then needs a null in the other key too.
	 */
	private String contentId;
	private String associatedContentId;

	public StabilityMonitoringProjectExplanatoryVariableId()
	{
	}

	public StabilityMonitoringProjectExplanatoryVariableId(String projectId, String contentTypeCode, String contentId, String associatedContentId)
	{
		this.projectId = projectId;
		this.contentTypeCode = contentTypeCode;
		this.contentId = contentId;
		this.associatedContentId = associatedContentId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	/**
	 * The key is mutable. Changing any part after the key is stored in a hash-based collection
	 * leaves it under its old hash, where lookups no longer find it.
	 */
	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getContentTypeCode()
	{
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode)
	{
		this.contentTypeCode = contentTypeCode;
	}

	public String getContentId()
	{
		return contentId;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getAssociatedContentId()
	{
		return associatedContentId;
	}

	public void setAssociatedContentId(String associatedContentId)
	{
		this.associatedContentId = associatedContentId;
	}

	/**
	 * Compares all four parts with Objects.equals, so two null parts count as equal. Because of
	 * the instanceof test, an instance of a subclass also compares equal when its four fields
	 * match.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectExplanatoryVariableId))
		{
			return false;
		}
		StabilityMonitoringProjectExplanatoryVariableId that = (StabilityMonitoringProjectExplanatoryVariableId) other;
		return Objects.equals(projectId, that.projectId)
				&& Objects.equals(contentTypeCode, that.contentTypeCode)
				&& Objects.equals(contentId, that.contentId)
				&& Objects.equals(associatedContentId, that.associatedContentId);
	}

	/**
	 * Built from the same four fields that equals uses, so equal keys always give the same hash.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(projectId, contentTypeCode, contentId, associatedContentId);
	}

}
