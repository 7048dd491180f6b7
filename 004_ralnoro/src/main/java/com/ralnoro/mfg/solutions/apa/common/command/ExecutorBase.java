/*
 * Base for executors, holding the server name, uniquifier, container and per-executor timing
 * statistics. User name and uniquifier lookups go through the container, so setContainerInterface
 * must be called before either.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsExecutor;

public abstract class ExecutorBase implements Executor {

	protected String logicalServerName;
	protected String uniquifier;
	
	protected ContainerInterface ci;

	protected abstract void dumpBasicStatsToCommandLog();

	private StatisticsExecutor timings = new StatisticsExecutor();

	public String getUserUniqueName() {
		return (this.ci.getUserUniqueName());
	}

	/**
	 * Returns the container's uniquifier, not the field stored by setUniquifier.
	 */
	public String getUniquifier() {
		return (this.ci.getUniquifier());
	}

	public StatisticsExecutor getStatistics() {
		return (timings);
	}

	public void setLogicalServerName(String logicalServerName) {
		this.logicalServerName = logicalServerName;
	}

	public void setUniquifier(String uniquifier) {
		this.uniquifier = uniquifier;
	}

	public void setContainerInterface(ContainerInterface ci) {
		this.ci = ci;
	}

	/**
	 * Strips the package. Example: a class named a.b.FooExecutor yields FooExecutor, and a class
	 * with no package keeps its name.
	 */
	public String getExecutorGenericName() {
		String executorName = this.getClass().getName();
		int lastDotIdx = executorName.lastIndexOf('.');
		if (lastDotIdx != -1) {
			executorName = executorName.substring(lastDotIdx+1);
		}
		return(executorName);
	}

}
