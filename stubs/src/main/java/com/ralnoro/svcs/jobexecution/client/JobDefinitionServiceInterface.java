// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

public interface JobDefinitionServiceInterface {
	void addJob(JobInterface job, String folderPath) throws JobException;

	void removeJob(String jobPath) throws JobException;
}
