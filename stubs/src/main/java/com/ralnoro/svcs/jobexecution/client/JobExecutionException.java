// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobExecutionException (not available here).
package com.ralnoro.svcs.jobexecution.client;

public class JobExecutionException extends JobException {
	public JobExecutionException(String message) {
		super(message);
	}
}
