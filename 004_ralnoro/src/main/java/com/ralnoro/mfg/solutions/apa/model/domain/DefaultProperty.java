/*
 * Holds the name and value of one property's default as a pair of Strings, filled either through
 * the constructor or through the setters.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * The default value of a runtime property.
 */
public class DefaultProperty implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public DefaultProperty()
	{
	}

	/**
	 * Neither argument is checked, so null names or values are kept as given.
	 */
	public DefaultProperty(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

}
