/*
 * A mutable serializable holder pairing a user name with a directory path and a size value. All
 * three values are set at construction, and each can be replaced later through its setter.
 */
package com.ralnoro.mfg.commons.work.util.dto;

import java.io.Serializable;

public class UserWorkLogInfo implements Serializable
{
	private static final long serialVersionUID = 16448L;
	private String userName;
	private String userDirectory;
	private long userLogSize;

	/**
	 * The values are stored as given. Nothing checks for null names or directories, or for a
	 * negative size.
	 */
	public UserWorkLogInfo(String userName, String userDirectory, long userLogSize)
	{
		this.userName = userName;
		this.userDirectory = userDirectory;
		this.userLogSize=userLogSize;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserDirectory()
	{
		return userDirectory;
	}

	public void setUserDirectory(String userDirectory)
	{
		this.userDirectory = userDirectory;
	}

	public long getUserLogSize()
	{
		return userLogSize;
	}

	public void setUserLogSize(long userLogSize)
	{
		this.userLogSize = userLogSize;
	}
}
