/*
 * Carries one explanatory variable of a project: a composite key, the associated content type, a
 * required flag, a transformation code, a unit of measure and a link back to its project. The
 * parent's addExplanatoryVariable sets that link. No equals is defined here, so sets compare
 * instances by identity.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * An explanatory variable of a stability monitoring project.
 */
public class StabilityMonitoringProjectExplanatoryVariable implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The key object holds the project id along with the content ids, and its equals decides
	 * identity at the key level only.
	 */
	private StabilityMonitoringProjectExplanatoryVariableId id;
	private String associatedContentType;
	/**
	 * Boolean wrapper, so it is null until set.
	 */
	private Boolean isRequired;
	private String transformationCode;
	private String unitOfMeasure;
	/**
	 * The back-reference to the owning project; addExplanatoryVariable sets it before adding this
	 * variable to the project's set.
	 */
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;

	public StabilityMonitoringProjectExplanatoryVariable()
	{
	}

	/**
	 * Stores only the key; the back-reference and other fields stay null until set.
	 */
	public StabilityMonitoringProjectExplanatoryVariable(StabilityMonitoringProjectExplanatoryVariableId id)
	{
		this.id = id;
	}

	public StabilityMonitoringProjectExplanatoryVariableId getId()
	{
		return id;
	}

	public void setId(StabilityMonitoringProjectExplanatoryVariableId id)
	{
		this.id = id;
	}

	public String getAssociatedContentType()
	{
		return associatedContentType;
	}

	public void setAssociatedContentType(String associatedContentType)
	{
		this.associatedContentType = associatedContentType;
	}

	public Boolean getIsRequired()
	{
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired)
	{
		this.isRequired = isRequired;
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
