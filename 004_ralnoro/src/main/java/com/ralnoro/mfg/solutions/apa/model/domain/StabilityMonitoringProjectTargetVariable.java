/*
 * Describes the target variable of a project: a content id, its content type code, a
 * transformation code and a unit of measure. It also keeps a reference back to the project
 * definition. The key is the project id string itself rather than a separate key class.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * The target variable of a stability monitoring project, keyed by the project id.
 */
public class StabilityMonitoringProjectTargetVariable implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Doubles as the key. The definition setter does not copy the definition's id into this field,
	 * so the caller sets both to match.
	 */
	private String projectId;
	private String contentId;
	private String contentTypeCode;
	/**
	 * transformationCode and unitOfMeasure are plain strings; no list of allowed values is checked
	 * here.
	 */
	private String transformationCode;
	private String unitOfMeasure;
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;

	public StabilityMonitoringProjectTargetVariable()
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

	public String getContentId()
	{
		return contentId;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getContentTypeCode()
	{
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode)
	{
		this.contentTypeCode = contentTypeCode;
	}

	public String getTransformationCode()
	{
		return transformationCode;
	}

	public void setTransformationCode(String transformationCode)
	{
		this.transformationCode = transformationCode;
	}

	public String getUnitOfMeasure()
	{
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure)
	{
		this.unitOfMeasure = unitOfMeasure;
	}

	public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition()
	{
		return stabilityMonitoringDefinition;
	}

	public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition)
	{
		this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
	}

}
