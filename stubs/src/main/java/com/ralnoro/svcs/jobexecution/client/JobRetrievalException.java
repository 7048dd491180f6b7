// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobRetrievalException (not available here).
package com.ralnoro.svcs.jobexecution.client;

public class JobRetrievalException extends JobException {
	public JobRetrievalException(String message) {
		super(message);
	}
}
