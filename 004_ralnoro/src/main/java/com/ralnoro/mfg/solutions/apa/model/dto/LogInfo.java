/*
 * Describes one log entry by name, timestamp and user, with a flag for error logs, and can tell
 * whether the user is unknown.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import java.io.Serializable;
import java.util.Date;

/**
 * A command log file: its name, time, user and whether it records an error.
 */
public class LogInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private Date timestamp;
	private String userId;
	/**
	 * A primitive boolean, so it defaults to false; the three-argument constructor leaves it false
	 * until setErrorLog is called.
	 */
	private boolean errorLog;

	public LogInfo()
	{
	}

	public LogInfo(String name, Date timestamp, String userId)
	{
		this.name = name;
		this.timestamp = timestamp;
		this.userId = userId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public boolean getErrorLog()
	{
		return errorLog;
	}

	public void setErrorLog(boolean errorLog)
	{
		this.errorLog = errorLog;
	}


	public boolean isUnknownUser()
	{
		// True for a null id, an empty id, or an id equal to the name
		// MFGCI18NUtil.getUnknownUserName returns. The null and length tests run first, so equals
		// is never called on null.
		return userId == null || userId.length() == 0 || userId.equals(MFGCI18NUtil.getUnknownUserName());
	}

}
