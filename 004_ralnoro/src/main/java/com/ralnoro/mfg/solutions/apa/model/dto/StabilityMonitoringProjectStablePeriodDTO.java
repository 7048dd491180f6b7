/*
 * Holds one stable period of a project: an Integer id with start and end given as Strings. No
 * parsing or ordering check happens here, so an end before the start or an unparsable value passes
 * through unchanged.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class StabilityMonitoringProjectStablePeriodDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer stablePeriodId;
	private String startDateTime;
	private String endDateTime;

	public StabilityMonitoringProjectStablePeriodDTO()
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

	public String getStartDateTime()
	{
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime)
	{
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime()
	{
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime)
	{
		this.endDateTime = endDateTime;
	}

}
