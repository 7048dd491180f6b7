package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;

/**
 * Submits a JES job, possibly on behalf of an impersonated user.
 */
public interface RunJesJobAsImpersonatedUser {
	/**
	 * This method has the same signature as the JES API method that
	 * actually submits the job to SAS.
	 * @param jes JES handle
	 * @param ji  Task to run
	 * @return JES job instance GUID
	 * @throws JobSubmissionException
	 */
	public String submitJobAndWait(JobExecutionServiceInterface jes, JobInterface ji) throws JobSubmissionException ;

}
