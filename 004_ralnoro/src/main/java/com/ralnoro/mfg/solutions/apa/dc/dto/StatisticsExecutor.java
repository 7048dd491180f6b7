/*
 * Records the timings of one executor run, split into job execution phases and result-set phases,
 * each held as a separate long. It has no logic of its own; an accumulator reads every field and
 * adds it into its totals.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * Timings (milliseconds) of one executor run: job execution (JES) and result-set viewing (RSV) phases.
 */
public class StatisticsExecutor implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * All timings start at zero, so a phase that is never set contributes nothing when summed.
	 */
	private long executorRunTime;
	private long jesSubmitTime;
	private long jesWaitTime;
	private long jesRunTime;
	private long jesCompleteTime;
	private long jesServiceCallAndWaitTime;
	private long jesServiceOverheadTime;
	private long jesOverheadTime;
	private long jesLogRetrievalTime;
	private long rsvQueryTime;
	private long rsvRetrievalTime;

	/**
	 * Each setter overwrites the phase's value; only log retrieval time has an adder instead.
	 */
	public long getExecutorRunTime() { return executorRunTime; }
	public void setExecutorRunTime(long executorRunTime) { this.executorRunTime = executorRunTime; }
	public long getJesSubmitTime() { return jesSubmitTime; }
	public void setJesSubmitTime(long jesSubmitTime) { this.jesSubmitTime = jesSubmitTime; }
	public long getJesWaitTime() { return jesWaitTime; }
	public void setJesWaitTime(long jesWaitTime) { this.jesWaitTime = jesWaitTime; }
	public long getJesRunTime() { return jesRunTime; }
	public void setJesRunTime(long jesRunTime) { this.jesRunTime = jesRunTime; }
	public long getJesCompleteTime() { return jesCompleteTime; }
	public void setJesCompleteTime(long jesCompleteTime) { this.jesCompleteTime = jesCompleteTime; }
	public long getJesServiceCallAndWaitTime() { return jesServiceCallAndWaitTime; }
	/**
	 * Named t here, but it sets the combined service call and wait time just like the other
	 * setters.
	 */
	public void setJesServiceCallAndWaitTime(long t) { this.jesServiceCallAndWaitTime = t; }
	public long getJesServiceOverheadTime() { return jesServiceOverheadTime; }
	/**
	 * Overwrites the service overhead time; the parameter t is that value.
	 */
	public void setJesServiceOverheadTime(long t) { this.jesServiceOverheadTime = t; }
	public long getJesOverheadTime() { return jesOverheadTime; }
	public void setJesOverheadTime(long jesOverheadTime) { this.jesOverheadTime = jesOverheadTime; }
	/**
	 * Log retrieval time has a getter but no setter, so it can only be raised through the adder
	 * below.
	 */
	public long getJesLogRetrievalTime() { return jesLogRetrievalTime; }
	/**
	 * Adds rather than replaces, so logs fetched in several pieces during one run add up: calls
	 * with 40 and then 15 leave 55.
	 */
	public void incrementJesLogRetrievalTime(long t) { this.jesLogRetrievalTime += t; }
	public long getRsvQueryTime() { return rsvQueryTime; }
	public void setRsvQueryTime(long rsvQueryTime) { this.rsvQueryTime = rsvQueryTime; }
	public long getRsvRetrievalTime() { return rsvRetrievalTime; }
	public void setRsvRetrievalTime(long rsvRetrievalTime) { this.rsvRetrievalTime = rsvRetrievalTime; }
}
