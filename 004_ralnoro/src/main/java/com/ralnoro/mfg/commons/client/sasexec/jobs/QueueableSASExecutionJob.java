package com.ralnoro.mfg.commons.client.sasexec.jobs;

import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;

import java.util.Date;
import java.util.Map;

/**
 * A SAS job that can be submitted without waiting; the execution service tells it when it starts running and when it
 * ends.
 */
public interface QueueableSASExecutionJob extends SASExecutionJob {

	/**
	 * @return false to run on the pooled server, true or null to run on a workspace server
	 */
	Boolean longRunningIndicator();

	void setPriority(JobPriorityType priority);

	void setExecutionType(JobExecutionType executionType);

	void processStatusChangeEvent(ExecutionState executionState, Date timeAt);

	void processStatusChangeEvent(ExecutionState executionState, CompletionCode completionCode, Date timeAt, boolean errorsInSASLog,
			boolean warningsInSASLog);

	/**
	 * @return data the job keeps for those who list running jobs (read-only)
	 */
	Map<String, Object> getAdditionalDataMap();
}
