package com.ralnoro.mfg.commons.work.pkg.dto;

/**
 * The class WorkItemMilestone is a datastructure which carries a milestone
 * code along with the time at which this milestone occurred.
 */
public class WorkItemMilestone 
{
	/*
	 * The milestone code.
	 */
	private String milestoneCode;
	
	/*
	 * The time at which this milestone is achieved.
	 */
	private long timestamp;
	
	/**
	 * The timestamp is stored as given, and no unit is checked or converted.
	 */
	public WorkItemMilestone(String milestoneCode, long timestamp)
	{
		this.milestoneCode = milestoneCode;
		this.timestamp = timestamp;
	}

	public String getMilestoneCode() 
	{
		return milestoneCode;
	}

	public void setMilestoneCode(String milestoneCode) 
	{
		this.milestoneCode = milestoneCode;
	}

	public long getTimestamp() 
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp) 
	{
		this.timestamp = timestamp;
	}
}
