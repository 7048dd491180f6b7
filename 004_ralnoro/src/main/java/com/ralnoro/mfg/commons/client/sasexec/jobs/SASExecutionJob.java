package com.ralnoro.mfg.commons.client.sasexec.jobs;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A unit of SAS work for the job execution service: SAS code, or a stored process, with its input parameters and the
 * names of the output parameters to read back.
 */
public interface SASExecutionJob {

	/**
	 * Value of {@link #getMaxQueuedTimeInSeconds()} for a job that may wait in the queue without limit.
	 */
	int DO_NOT_TIMEOUT_WHEN_QUEUED = -1;

	enum SASExecutionJobType {
		SAS_CODE, SAS_STORED_PROCEDURE
	}

	String getJobName();

	SASExecutionJobType getJobType();

	JobExecutionType getExecutionType();

	JobPriorityType getPriority();

	Set<String> getKeywords();

	Map<String, String> getInputParameters();

	Set<String> getOutputParameterNames();

	/**
	 * @return the SAS code lines to run (empty for a stored process)
	 */
	List<String> getSasCodeListing();

	/**
	 * @return the SAS application server context to run on, or null/blank for the default
	 */
	String getServerContext();

	/**
	 * @return how long the job may wait in the queue, {@link #DO_NOT_TIMEOUT_WHEN_QUEUED}, or null for the service
	 *         default
	 */
	Integer getMaxQueuedTimeInSeconds();

	/**
	 * Called before submission with the context of the user who submits.
	 */
	void preProcessSubmission(UserContextInterface loggedInUserContext) throws MfgCommonsException;

	void setExecutionJobId(String executionJobId);

	void setJobExecSummary(JobExecutionSummary jobExecSummary);
}
