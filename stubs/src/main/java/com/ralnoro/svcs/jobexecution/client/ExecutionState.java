// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.ExecutionState (not available here).
package com.ralnoro.svcs.jobexecution.client;

public enum ExecutionState {
	QUEUED, RUNNING, COMPLETED;

	public String getState() {
		return name();
	}
}
