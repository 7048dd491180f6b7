/*
 * Holds the name and current value of one property that can be changed while the system runs; the
 * value is plain text with no checking.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * A property an administrator changes at run time.
 */
public class RuntimeProperty implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public RuntimeProperty()
	{
	}

	/**
	 * Stores both arguments as passed, with no validation or trimming.
	 */
	public RuntimeProperty(String name, String value)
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
