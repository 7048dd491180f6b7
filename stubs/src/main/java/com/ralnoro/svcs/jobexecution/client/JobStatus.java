// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobStatus (not available here).
package com.ralnoro.svcs.jobexecution.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Status of a job in the local job engine; the engine in this package moves it along. */
public class JobStatus {
	private final String id;
	private final String name;
	private final List<TaskStatus> taskStatus = new ArrayList<TaskStatus>();
	volatile ExecutionState executionState = ExecutionState.QUEUED;
	private final Date submittedTime = new Date();
	volatile Date queuedTime = new Date();
	volatile Date startedTime;
	volatile Date completedTime;

	public JobStatus(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ExecutionState getExecutionState() {
		return executionState;
	}

	public List<TaskStatus> getTaskStatus() {
		return taskStatus;
	}

	public boolean isRunning() {
		return executionState == ExecutionState.RUNNING;
	}

	public boolean isCompleted() {
		return executionState == ExecutionState.COMPLETED;
	}

	public Date getSubmittedTime() {
		return submittedTime;
	}

	public Date getQueuedTime() {
		return queuedTime;
	}

	public Date getStartedTime() {
		return startedTime;
	}

	public Date getCompletedTime() {
		return completedTime;
	}
}
