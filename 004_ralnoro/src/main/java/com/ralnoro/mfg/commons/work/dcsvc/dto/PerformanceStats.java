/*
 * Serializable summary of millisecond timings for one command type, holding the observation count,
 * minimum, maximum, mean, median and standard deviation, each set once by the constructor and then
 * only read back through getters.
 */
package com.ralnoro.mfg.commons.work.dcsvc.dto;

import java.io.Serializable;

public class PerformanceStats implements Serializable {

	private static final long serialVersionUID = 16448L;

	private String commandType;
	private long numObs;
	private long minMilliseconds;
	private long maxMilliseconds;
	/**
	 * The performance package fills these from the N, MIN, MAX, MEAN, MEDIAN and STDDEV columns
	 * with getLong, so mean, median and deviation arrive as whole milliseconds.
	 */
	private long meanMilliseconds;
	private long medianMilliseconds;
	private long stddevMilliseconds;

	public PerformanceStats(String commandType, long numObs, long minMilliseconds, long maxMilliseconds,
			long meanMilliseconds, long medianMilliseconds, long stddevMilliseconds) {
		super();
		this.commandType = commandType;
		this.numObs = numObs;
		this.minMilliseconds = minMilliseconds;
		this.maxMilliseconds = maxMilliseconds;
		this.meanMilliseconds = meanMilliseconds;
		this.medianMilliseconds = medianMilliseconds;
		this.stddevMilliseconds = stddevMilliseconds;
	}

	public String getCommandType() {
		return commandType;
	}

	public long getNumObs() {
		return numObs;
	}

	public long getMinMilliseconds() {
		return minMilliseconds;
	}

	public long getMaxMilliseconds() {
		return maxMilliseconds;
	}

	public long getMeanMilliseconds() {
		return meanMilliseconds;
	}

	public long getMedianMilliseconds() {
		return medianMilliseconds;
	}

	public long getStddevMilliseconds() {
		return stddevMilliseconds;
	}

}
