package com.ralnoro.mfg.commons.client.sasexec.services;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.jobs.SASExecutionJob;

import java.util.List;
import java.util.Map;

/**
 * Runs SAS jobs through the job execution service, either waiting for them or queued with status notifications.
 */
public interface MfgSASJobExecutionService {

	/**
	 * @return the queued jobs not yet finished, by job id (read-only view)
	 */
	Map<String, QueueableSASExecutionJob> getActiveQueueableJobs();

	int getActiveJobCountOfQueueableJobs();

	/**
	 * Submits the job and returns; the job is told of its status changes as they happen.
	 */
	void submitAsync(QueueableSASExecutionJob sasCodeJob) throws MfgCommonsException;

	/**
	 * Submits the job and waits for it to end.
	 * 
	 * @param cleanUpPostExecution
	 *            release the job in the job execution service afterwards; if false the job keeps its job id
	 */
	JobExecutionSummary submitWithWait(SASExecutionJob sasCodeJob, boolean cleanUpPostExecution) throws MfgCommonsException;

	List<String> getSASLogByJESJobId(String jobExecutionId, int startIndex, int maxRecords) throws MfgCommonsException;

	void cleanupJobResources(String jobId) throws MfgCommonsException;

	void cleanupAsyncJobResources(String jobId) throws MfgCommonsException;
}
