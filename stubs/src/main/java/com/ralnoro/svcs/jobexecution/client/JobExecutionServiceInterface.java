// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.util.List;

public interface JobExecutionServiceInterface {
	String submitJob(JobInterface job) throws JobSubmissionException;

	String submitJobAndWait(JobInterface job) throws JobSubmissionException;

	JobStatus getJobStatus(String jobId) throws JobExecutionException;

	List<JobStatus> getStatusForJobs(List<String> jobIds) throws JobExecutionException;

	JobResults getJobResults(String jobId) throws JobExecutionException;

	void releaseJob(String jobId) throws JobExecutionException;

	void cancelJob(String jobId) throws JobExecutionException;

	List<String> getJobsInSystem() throws JobExecutionException;

	List<String> getJobsInSystem(JobQueryOptions options) throws JobExecutionException;

	List<String> getSASLogLines(String jobId, String taskName, int start, int count) throws JobExecutionException;

	LogLineItemList getSASLogSegment(String jobId, String taskName, int start, int count)
			throws JobExecutionException;
}
