/*
 * Counts one user's finished commands for one day, using two 24-slot arrays indexed by hour, one
 * for interactive commands and one for batch commands. incrementCount picks the array from the
 * flag and bumps the slot for the hour.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * How many commands a user finished on one day, by hour of day (0-23), interactive and batch apart.
 */
public class UserCommandCounts implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String userId;
	private int year;
	private int dayOfYear;
	/**
	 * Both arrays are created with 24 slots of zero, so a new object starts with an empty day.
	 */
	private int[] interactiveCounts = new int[24];
	private int[] batchCounts = new int[24];

	/**
	 * A no-argument instance still gets both arrays, but userId stays null and year and dayOfYear
	 * stay zero.
	 */
	public UserCommandCounts()
	{
	}

	public UserCommandCounts(String userId, int year, int dayOfYear)
	{
		this.userId = userId;
		this.year = year;
		this.dayOfYear = dayOfYear;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public int getDayOfYear()
	{
		return dayOfYear;
	}

	public void setDayOfYear(int dayOfYear)
	{
		this.dayOfYear = dayOfYear;
	}

	/**
	 * Returns the live array rather than a copy, so changes made through it change this object.
	 */
	public int[] getInteractiveCounts()
	{
		return interactiveCounts;
	}

	/**
	 * Replaces the whole array without checking its length; a shorter array makes incrementCount
	 * fail for the hours it lacks.
	 */
	public void setInteractiveCounts(int[] interactiveCounts)
	{
		this.interactiveCounts = interactiveCounts;
	}

	public int[] getBatchCounts()
	{
		return batchCounts;
	}

	public void setBatchCounts(int[] batchCounts)
	{
		this.batchCounts = batchCounts;
	}


	/**
	 * hourOfDay must lie in 0-23, or the array access throws ArrayIndexOutOfBoundsException. For
	 * example, (14, true) raises interactiveCounts[14] by one.
	 */
	public void incrementCount(int hourOfDay, boolean isInteractive)
	{
		(isInteractive ? interactiveCounts : batchCounts)[hourOfDay]++;
	}

}
