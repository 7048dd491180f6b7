/*
 * Serializable value holder whose fields are each set through the all-arguments constructor or a
 * setter and returned unchanged by a getter; no method validates or derives anything.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Performance record of one finished batch command (times in milliseconds).
 */
public class CommandPerform implements Serializable
{
	/**
	 * A fixed version id keeps Java serialization from computing one from the class shape, so
	 * adding a field does not by itself make older serialized records unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String jobId;
	private String jobType;
	private Character isBatch;
	private String commandName;
	private String subjectId;
	private String subjectType;
	private String userId;
	/**
	 * The Date is stored and returned as the same object, so changing it through the getter
	 * changes this record.
	 */
	private Date submitted;
	/**
	 * Unlike CommandPerformAccumulator, this class has no add method, so these three longs change
	 * only through the constructor or the setters.
	 */
	private long count;
	private long totalRuntime;
	private long submitToStartTime;

	public CommandPerform()
	{
	}

	/**
	 * Arguments are positional and several adjacent ones are Strings, so swapping subjectId and
	 * subjectType, for example, still compiles. The last three longs are count, total runtime and
	 * submit-to-start time, in that order.
	 */
	public CommandPerform(String jobId, String jobType, Character isBatch, String commandName, String subjectId, String subjectType, String userId, Date submitted, long count, long totalRuntime, long submitToStartTime)
	{
		this.jobId = jobId;
		this.jobType = jobType;
		this.isBatch = isBatch;
		this.commandName = commandName;
		this.subjectId = subjectId;
		this.subjectType = subjectType;
		this.userId = userId;
		this.submitted = submitted;
		this.count = count;
		this.totalRuntime = totalRuntime;
		this.submitToStartTime = submitToStartTime;
	}

	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(String jobId)
	{
		this.jobId = jobId;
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

	public String getSubjectId()
	{
		return subjectId;
	}

	public void setSubjectId(String subjectId)
	{
		this.subjectId = subjectId;
	}

	public String getSubjectType()
	{
		return subjectType;
	}

	public void setSubjectType(String subjectType)
	{
		this.subjectType = subjectType;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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

}
