/*
 * Describes one model a project can choose from, with an id, a name and a description, filled only
 * through setters since the no-argument constructor is the only one.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * A statistical model that a project can fit.
 */
public class StabilityMonitoringModels implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * An Integer rather than an int, so the id is null until assigned.
	 */
	private Integer modelId;
	private String modelName;
	/**
	 * Free text; nothing here limits its length or content.
	 */
	private String modelDescription;

	public StabilityMonitoringModels()
	{
	}

	public Integer getModelId()
	{
		return modelId;
	}

	public void setModelId(Integer modelId)
	{
		this.modelId = modelId;
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	public String getModelDescription()
	{
		return modelDescription;
	}

	public void setModelDescription(String modelDescription)
	{
		this.modelDescription = modelDescription;
	}

}
