// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.TaskType (not available here).
package com.ralnoro.svcs.jobexecution.client;

public enum TaskType {
	SAS_CODE, STORED_PROCESS
}
