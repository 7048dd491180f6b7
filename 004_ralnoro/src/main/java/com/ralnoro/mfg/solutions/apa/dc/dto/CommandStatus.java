/*
 * Carries one command's status for display: who ran it and where, its type and locale, when it
 * started and finished, how long it waited and its run code. The object has no logic, so callers
 * fill it either through the full constructor or field by field with setters.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The state of a waiting or running command, as shown on the diagnostics view.
 */
public class CommandStatus implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String uniquifier;
	private String commandName;
	private String commandType;
	private String locale;
	private String userId;
	private Date runDate;
	private Date doneDate;
	/**
	 * Wait time in whole seconds, kept apart from the two dates and not derived from them here.
	 */
	private long waitSeconds;
	private String runCode;

	/**
	 * Leaves every reference field null and waitSeconds zero until the setters fill them.
	 */
	public CommandStatus()
	{
	}

	/**
	 * Arguments are taken by position, and six of them are Strings, so swapping two of them (for
	 * example userId and locale) still compiles and stores the values in the wrong fields.
	 */
	public CommandStatus(String uniquifier, String commandName, String commandType, String locale, String userId, Date runDate, Date doneDate, long waitSeconds, String runCode)
	{
		this.uniquifier = uniquifier;
		this.commandName = commandName;
		this.commandType = commandType;
		this.locale = locale;
		this.userId = userId;
		this.runDate = runDate;
		this.doneDate = doneDate;
		this.waitSeconds = waitSeconds;
		this.runCode = runCode;
	}

	public String getUniquifier()
	{
		return uniquifier;
	}

	public void setUniquifier(String uniquifier)
	{
		this.uniquifier = uniquifier;
	}

	public String getCommandName()
	{
		return commandName;
	}

	public void setCommandName(String commandName)
	{
		this.commandName = commandName;
	}

	public String getCommandType()
	{
		return commandType;
	}

	public void setCommandType(String commandType)
	{
		this.commandType = commandType;
	}

	public String getLocale()
	{
		return locale;
	}

	public void setLocale(String locale)
	{
		this.locale = locale;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public Date getRunDate()
	{
		return runDate;
	}

	/**
	 * Stores the given Date object itself, so a later change to that object by the caller also
	 * shows through getRunDate.
	 */
	public void setRunDate(Date runDate)
	{
		this.runDate = runDate;
	}

	public Date getDoneDate()
	{
		return doneDate;
	}

	/**
	 * As with the run date, the reference is kept as passed, and null is accepted for a command
	 * that has not finished.
	 */
	public void setDoneDate(Date doneDate)
	{
		this.doneDate = doneDate;
	}

	public long getWaitSeconds()
	{
		return waitSeconds;
	}

	public void setWaitSeconds(long waitSeconds)
	{
		this.waitSeconds = waitSeconds;
	}

	public String getRunCode()
	{
		return runCode;
	}

	public void setRunCode(String runCode)
	{
		this.runCode = runCode;
	}

}
