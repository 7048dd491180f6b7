/*
 * Holds one named statistic and its value; StabilityMonitoringProjectModelAssociationDTO keeps a
 * list of these as its fit statistics. Both fields are null until set.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class StatisticalValuesDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String statName;
	private Double statValue;

	public StatisticalValuesDTO()
	{
	}

	public String getStatName()
	{
		return statName;
	}

	public void setStatName(String statName)
	{
		this.statName = statName;
	}

	public Double getStatValue()
	{
		return statValue;
	}

	public void setStatValue(Double statValue)
	{
		this.statValue = statValue;
	}

}
