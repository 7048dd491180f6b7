/*
 * Four plain counters of waiting and running commands, each starting at 0 with the no-argument
 * constructor.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * Numbers of waiting and running interactive and batch commands.
 */
public class CommandRequestQueueCounts implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int interactiveWaiting;
	private int interactiveRunning;
	private int batchWaiting;
	private int batchRunning;

	public CommandRequestQueueCounts()
	{
	}

	public int getInteractiveWaiting()
	{
		return interactiveWaiting;
	}

	public void setInteractiveWaiting(int interactiveWaiting)
	{
		this.interactiveWaiting = interactiveWaiting;
	}

	public int getInteractiveRunning()
	{
		return interactiveRunning;
	}

	public void setInteractiveRunning(int interactiveRunning)
	{
		this.interactiveRunning = interactiveRunning;
	}

	public int getBatchWaiting()
	{
		return batchWaiting;
	}

	public void setBatchWaiting(int batchWaiting)
	{
		this.batchWaiting = batchWaiting;
	}

	public int getBatchRunning()
	{
		return batchRunning;
	}

	public void setBatchRunning(int batchRunning)
	{
		this.batchRunning = batchRunning;
	}


	/**
	 * Copy constructor: the four int values are copied, so later setter calls on either object
	 * leave the other unchanged; other must not be null.
	 */
	public CommandRequestQueueCounts(CommandRequestQueueCounts other)
	{
		this.interactiveWaiting = other.interactiveWaiting;
		this.interactiveRunning = other.interactiveRunning;
		this.batchWaiting = other.batchWaiting;
		this.batchRunning = other.batchRunning;
	}

}
