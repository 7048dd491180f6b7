/*
 * Carries the violation totals of one stability rule for a model, identified by testId together
 * with a name and a description.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

/**
 * How often one stability rule was violated; reducedCount counts the points that violate it after aggregation.
 */
public class StabilityMonitoringRuleViolationAggregateDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer testId;
	private String name;
	private String description;
	/**
	 * Boxed. RuleViolationNotification sums this value over every aggregate of every model
	 * selected for scoring, counting null as 0, and sends nothing when the sum is 0.
	 */
	private Integer count;
	private Integer reducedCount;

	public StabilityMonitoringRuleViolationAggregateDTO()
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

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public Integer getReducedCount()
	{
		return reducedCount;
	}

	public void setReducedCount(Integer reducedCount)
	{
		this.reducedCount = reducedCount;
	}

}
