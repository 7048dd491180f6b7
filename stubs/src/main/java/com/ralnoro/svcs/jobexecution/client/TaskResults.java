// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.TaskResults (not available here).
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.util.List;
import java.util.Map;

public class TaskResults {
	private final String taskName;
	private final Map<String, String> outputParameters;
	private final List<String> log;

	public TaskResults(String taskName, Map<String, String> outputParameters, List<String> log) {
		this.taskName = taskName;
		this.outputParameters = outputParameters;
		this.log = log;
	}

	public String getTaskName() {
		return taskName;
	}

	public Map<String, String> getOutputParameters() {
		return outputParameters;
	}

	public List<String> getLog() {
		return log;
	}

	public SASLogSummary getSASLogSummary() {
		return new SASLogSummary(log);
	}
}
