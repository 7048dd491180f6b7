/*
 * Running totals kept per command name. A caller seeds the fields through the constructor or
 * setters, then add raises the count and both time sums for each finished command, and an average
 * follows by dividing a sum by count.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Performance of all finished interactive commands of one name: how many ran and their summed times (milliseconds).
 */
public class CommandPerformAccumulator implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String jobType;
	private Character isBatch;
	private String commandName;
	private String subjectType;
	private Date submitted;
	private long count;
	private long totalRuntime;
	private long submitToStartTime;

	public CommandPerformAccumulator()
	{
	}

	/**
	 * Starting sums can be passed in, so a total built elsewhere can continue; the no-argument
	 * constructor starts all three at zero.
	 */
	public CommandPerformAccumulator(String jobType, Character isBatch, String commandName, String subjectType, Date submitted, long count, long totalRuntime, long submitToStartTime)
	{
		this.jobType = jobType;
		this.isBatch = isBatch;
		this.commandName = commandName;
		this.subjectType = subjectType;
		this.submitted = submitted;
		this.count = count;
		this.totalRuntime = totalRuntime;
		this.submitToStartTime = submitToStartTime;
	}

	public String getJobType()
	{
		return jobType;
	}

	public void setJobType(String jobType)
	{
		this.jobType = jobType;
	}

	public Character getIsBatch()
	{
		return isBatch;
	}

	public void setIsBatch(Character isBatch)
	{
		this.isBatch = isBatch;
	}

	public String getCommandName()
	{
		return commandName;
	}

	public void setCommandName(String commandName)
	{
		this.commandName = commandName;
	}

	public String getSubjectType()
	{
		return subjectType;
	}

	public void setSubjectType(String subjectType)
	{
		this.subjectType = subjectType;
	}

	public Date getSubmitted()
	{
		return submitted;
	}

	public void setSubmitted(Date submitted)
	{
		this.submitted = submitted;
	}

	public long getCount()
	{
		return count;
	}

	public void setCount(long count)
	{
		this.count = count;
	}

	public long getTotalRuntime()
	{
		return totalRuntime;
	}

	public void setTotalRuntime(long totalRuntime)
	{
		this.totalRuntime = totalRuntime;
	}

	public long getSubmitToStartTime()
	{
		return submitToStartTime;
	}

	public void setSubmitToStartTime(long submitToStartTime)
	{
		this.submitToStartTime = submitToStartTime;
	}


	/**
	 * synchronized so concurrent add calls do not lose updates to the three fields. For example,
	 * count 2, totalRuntime 300 and submitToStartTime 40 become 3, 450 and 50 after add(150, 10),
	 * giving an average runtime of 150 ms.
	 */
	public synchronized void add(long runtime, long waitTime)
	{
		this.count++;
		this.totalRuntime += runtime;
		this.submitToStartTime += waitTime;
	}

}
