/*
 * Holds one violation point as a long time stamp, a boxed value and the ids of the violated tests.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A point in time where the actual value violated the listed stability tests.
 */
public class StabilityMonitoringRuleViolationPoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so the no-argument constructor leaves it at 0 rather than null, and an unset
	 * time cannot be told apart from a time of 0.
	 */
	private long dateTime;
	private Double value;
	/**
	 * Stored as passed, by the constructor and the setter alike, so the point shares the caller's
	 * list.
	 */
	private List<Integer> violatedTests;

	public StabilityMonitoringRuleViolationPoint()
	{
	}

	public StabilityMonitoringRuleViolationPoint(long dateTime, Double value, List<Integer> violatedTests)
	{
		this.dateTime = dateTime;
		this.value = value;
		this.violatedTests = violatedTests;
	}

	public long getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(long dateTime)
	{
		this.dateTime = dateTime;
	}

	public Double getValue()
	{
		return value;
	}

	public void setValue(Double value)
	{
		this.value = value;
	}

	public List<Integer> getViolatedTests()
	{
		return violatedTests;
	}

	public void setViolatedTests(List<Integer> violatedTests)
	{
		this.violatedTests = violatedTests;
	}

}
