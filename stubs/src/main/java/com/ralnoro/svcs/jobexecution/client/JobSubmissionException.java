// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobSubmissionException (not available here).
package com.ralnoro.svcs.jobexecution.client;

public class JobSubmissionException extends JobException {
	public JobSubmissionException(String message) {
		super(message);
	}
}
