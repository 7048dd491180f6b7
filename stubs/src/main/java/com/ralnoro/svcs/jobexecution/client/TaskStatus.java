// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.TaskStatus (not available here).
package com.ralnoro.svcs.jobexecution.client;

public class TaskStatus {
	private final String name;
	volatile ExecutionState executionState = ExecutionState.QUEUED;
	volatile CompletionCode completionCode;
	volatile Throwable exception;

	public TaskStatus(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ExecutionState getExecutionState() {
		return executionState;
	}

	public CompletionCode getCompletionCode() {
		return completionCode;
	}

	public Throwable getException() {
		return exception;
	}

	public boolean isRunning() {
		return executionState == ExecutionState.RUNNING;
	}

	public boolean isCompleted() {
		return executionState == ExecutionState.COMPLETED;
	}
}
