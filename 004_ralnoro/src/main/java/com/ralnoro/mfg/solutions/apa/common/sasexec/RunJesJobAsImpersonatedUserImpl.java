package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;

/**
 * Implementation to simply run the JES job from a direct JES connection.
 *
 */
public class RunJesJobAsImpersonatedUserImpl implements RunJesJobAsImpersonatedUser {

	public RunJesJobAsImpersonatedUserImpl() {
		super();
	}

	@Override
	public String submitJobAndWait(JobExecutionServiceInterface jes, JobInterface ji) throws JobSubmissionException{
		// Passes straight to JES, so the job runs under whatever identity the jes handle already
		// carries.
		return jes.submitJobAndWait(ji);
	}
}
