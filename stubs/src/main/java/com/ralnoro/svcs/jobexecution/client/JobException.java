// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobException (not available here).
package com.ralnoro.svcs.jobexecution.client;

public class JobException extends Exception {
	public JobException(String message) {
		super(message);
	}

	public String getExceptionCode() {
		return null;
	}
}
