/*
 * Describes one time window of a project: its own numeric id, start and end times, and a reference
 * back to the project definition it belongs to. All fields are set through setters after the
 * no-argument constructor.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A period in which the monitored process of a project was stable.
 */
public class StabilityMonitoringProjectStablePeriod implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the period on its own. Unlike the score records, it has no composite key and no
	 * equals, so two instances compare by identity.
	 */
	private Integer stablePeriodId;
	/**
	 * Start and end are independent fields; nothing here checks that the start comes before the
	 * end or that either one is set.
	 */
	private Date startDateTime;
	private Date endDateTime;
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;

	public StabilityMonitoringProjectStablePeriod()
	{
	}

	public Integer getStablePeriodId()
	{
		return stablePeriodId;
	}

	public void setStablePeriodId(Integer stablePeriodId)
	{
		this.stablePeriodId = stablePeriodId;
	}

	public Date getStartDateTime()
	{
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime)
	{
		this.startDateTime = startDateTime;
	}

	public Date getEndDateTime()
	{
		return endDateTime;
	}

	public void setEndDateTime(Date endDateTime)
	{
		this.endDateTime = endDateTime;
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
