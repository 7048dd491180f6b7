/*
 * Keeps a running sum of executor timings in one StatisticsExecutor used as a totals holder,
 * together with a count of the executor runs folded in. Both overloads are synchronized on this
 * object, and the one taking another accumulator passes that accumulator's totals and count to the
 * one taking raw timings.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * Sums the executor timings of one or more commands; executorCount counts the executor runs added.
 */
public class StatisticsExecutorAccumulator implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int executorCount;
	/**
	 * Used only as a place to hold sums, never as the timings of a real run.
	 */
	private final StatisticsExecutor totals = new StatisticsExecutor();

	/**
	 * A null timings object returns early, so executorCount is not raised for it either. Otherwise
	 * iterations is added to the count and each phase is added field by field.
	 */
	public synchronized void accumulateStatistics(StatisticsExecutor timings, int iterations)
	{
		if (timings == null)
		{
			return;
		}
		executorCount += iterations;
		totals.setExecutorRunTime(totals.getExecutorRunTime() + timings.getExecutorRunTime());
		totals.setJesSubmitTime(totals.getJesSubmitTime() + timings.getJesSubmitTime());
		totals.setJesWaitTime(totals.getJesWaitTime() + timings.getJesWaitTime());
		totals.setJesRunTime(totals.getJesRunTime() + timings.getJesRunTime());
		totals.setJesCompleteTime(totals.getJesCompleteTime() + timings.getJesCompleteTime());
		totals.setJesServiceCallAndWaitTime(totals.getJesServiceCallAndWaitTime() + timings.getJesServiceCallAndWaitTime());
		totals.setJesServiceOverheadTime(totals.getJesServiceOverheadTime() + timings.getJesServiceOverheadTime());
		totals.setJesOverheadTime(totals.getJesOverheadTime() + timings.getJesOverheadTime());
		// Uses the adder because log retrieval time has no setter.
		totals.incrementJesLogRetrievalTime(timings.getJesLogRetrievalTime());
		totals.setRsvQueryTime(totals.getRsvQueryTime() + timings.getRsvQueryTime());
		totals.setRsvRetrievalTime(totals.getRsvRetrievalTime() + timings.getRsvRetrievalTime());
	}

	/**
	 * Adds the other accumulator's sums together with its run count. For example, merging one
	 * whose count is 3 raises this count by 3. A null other causes a NullPointerException when its
	 * fields are read.
	 */
	public synchronized void accumulateStatistics(StatisticsExecutorAccumulator other)
	{
		accumulateStatistics(other.totals, other.executorCount);
	}

	public int getExecutorCount() { return executorCount; }
}
