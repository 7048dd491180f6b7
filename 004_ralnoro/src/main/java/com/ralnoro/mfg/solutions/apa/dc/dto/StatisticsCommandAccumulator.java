/*
 * Timestamps one command as it moves through its life cycle and derives two durations from those
 * stamps. The same class also serves as a running total: accumulateStatistics folds another
 * instance's durations, counts and executor timings into this one. Call setSubmitted, then
 * setRunning, then setFinished, because each later duration is measured from the stamp set before
 * it.
 */
package com.ralnoro.mfg.solutions.apa.dc.dto;

import java.io.Serializable;

/**
 * Life-cycle times of a command (submitted, running, finished; epoch milliseconds) and, when used as
 * an accumulator, the totals of many commands.
 */
public class StatisticsCommandAccumulator implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long submitted;
	private long running;
	private long finished;
	private long totalRuntime;
	private long submitToStartTime;
	private int errorCount;
	private int warningCount;
	/**
	 * Created once with the object and never replaced, so merging always adds into this same
	 * instance.
	 */
	private final StatisticsExecutorAccumulator executorStatistics = new StatisticsExecutorAccumulator();

	public void setSubmitted() { this.submitted = System.currentTimeMillis(); }

	/**
	 * A submit stamp of zero means setSubmitted was never called, and the wait is then recorded as
	 * 0. For example, submitted 1000 and running 1250 give submitToStartTime 250.
	 */
	public void setRunning()
	{
		this.running = System.currentTimeMillis();
		this.submitToStartTime = submitted == 0 ? 0 : running - submitted;
	}

	/**
	 * Same rule as setRunning: with no running stamp the runtime stays 0. Otherwise, running 1250
	 * and finished 4250 give totalRuntime 3000.
	 */
	public void setFinished()
	{
		this.finished = System.currentTimeMillis();
		this.totalRuntime = running == 0 ? 0 : finished - running;
	}

	/**
	 * Durations and error and warning counts are summed, but finished keeps the later of the two
	 * stamps. submitted and running are not merged, so in a total they keep only the values this
	 * instance set itself. The lock is on this object only; the other command is read without its
	 * lock.
	 */
	public synchronized void accumulateStatistics(StatisticsCommandAccumulator command)
	{
		totalRuntime += command.getTotalRuntime();
		submitToStartTime += command.getSubmitToStartTime();
		errorCount += command.getErrorCount();
		warningCount += command.getWarningCount();
		finished = Math.max(finished, command.getFinished());
		// Calls the overload that takes a whole accumulator, which adds the other side's executor
		// count as well as its timings.
		executorStatistics.accumulateStatistics(command.getExecutorStatistics());
	}

	public long getSubmitted() { return submitted; }
	public long getFinished() { return finished; }
	public long getTotalRuntime() { return totalRuntime; }
	public long getSubmitToStartTime() { return submitToStartTime; }
	public int getErrorCount() { return errorCount; }
	public int getWarningCount() { return warningCount; }
	public StatisticsExecutorAccumulator getExecutorStatistics() { return executorStatistics; }
}
