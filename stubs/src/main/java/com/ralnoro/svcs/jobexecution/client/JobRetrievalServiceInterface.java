// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

public interface JobRetrievalServiceInterface {
	JobInterface newJob() throws JobRetrievalException;

	TaskInterface newTask(TaskType type) throws JobRetrievalException;

	StoredProcessTaskInterface newTaskFromStoredProcessDefinition(String storedProcessPath)
			throws JobRetrievalException;
}
