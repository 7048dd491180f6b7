/*
 * Holds one rule by numeric test id, name and description, filled through setters; it has no link
 * to a project.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * A stability rule (test) that scoring can check.
 */
public class StabilityMonitoringRules implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A nullable Integer id; no equals is defined, so lookups have to compare ids rather than
	 * instances.
	 */
	private Integer testId;
	private String name;
	private String description;

	public StabilityMonitoringRules()
	{
	}

	public Integer getTestId()
	{
		return testId;
	}

	public void setTestId(Integer testId)
	{
		this.testId = testId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

}
