// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobResults (not available here).
package com.ralnoro.svcs.jobexecution.client;

import java.util.ArrayList;
import java.util.List;

public class JobResults {
	private final List<TaskResults> taskResults = new ArrayList<TaskResults>();

	public List<TaskResults> getTaskResults() {
		return taskResults;
	}

	public TaskResults getResultsForTask(String taskName) {
		for (TaskResults results : taskResults) {
			if (results.getTaskName().equals(taskName)) {
				return results;
			}
		}
		return null;
	}
}
