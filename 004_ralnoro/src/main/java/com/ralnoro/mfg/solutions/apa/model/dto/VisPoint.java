package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

/**
 * One point of a chart: a SAS date-time and its value (NaN where missing).
 */
public class VisPoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long dateTime;
	private Double value;

	public VisPoint()
	{
	}

	public VisPoint(long dateTime, Double value)
	{
		this.dateTime = dateTime;
		this.value = value;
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

}
