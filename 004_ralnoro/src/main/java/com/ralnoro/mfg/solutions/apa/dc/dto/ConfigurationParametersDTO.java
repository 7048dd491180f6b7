/*
 * Holds the values of one configuration parameter for display and editing: its name, a
 * housekeeping value with the date of the last housekeeping run, a system limit and a system
 * location. Only fields and accessors are here, so reading or checking the values is up to the
 * caller.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * A configuration parameter shown on the administration console.
 */
public class ConfigurationParametersDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String propertyName;
	/**
	 * The int fields read as zero until set, so an unset value cannot be told apart from a real
	 * zero.
	 */
	private int houseKeepingPropertyValue;
	/**
	 * Kept as text and never parsed here, so its format is whatever the caller put in.
	 */
	private String houseKeepingLastRunDate;
	private int systemLimitPropertyValue;
	private String systemLocationPropertyValue;

	/**
	 * The no-argument constructor is the only one, so every value must come through the setters.
	 */
	public ConfigurationParametersDTO()
	{
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}

	public int getHouseKeepingPropertyValue()
	{
		return houseKeepingPropertyValue;
	}

	public void setHouseKeepingPropertyValue(int houseKeepingPropertyValue)
	{
		this.houseKeepingPropertyValue = houseKeepingPropertyValue;
	}

	public String getHouseKeepingLastRunDate()
	{
		return houseKeepingLastRunDate;
	}

	public void setHouseKeepingLastRunDate(String houseKeepingLastRunDate)
	{
		this.houseKeepingLastRunDate = houseKeepingLastRunDate;
	}

	public int getSystemLimitPropertyValue()
	{
		return systemLimitPropertyValue;
	}

	public void setSystemLimitPropertyValue(int systemLimitPropertyValue)
	{
		this.systemLimitPropertyValue = systemLimitPropertyValue;
	}

	public String getSystemLocationPropertyValue()
	{
		return systemLocationPropertyValue;
	}

	public void setSystemLocationPropertyValue(String systemLocationPropertyValue)
	{
		this.systemLocationPropertyValue = systemLocationPropertyValue;
	}

}
