/*
 * Failure codes for submitting SAS jobs, their timeouts, cleanup and log retrieval. Each constant
 * fixes two flags, and its code is its own constant name.
 */
package com.ralnoro.mfg.commons.client.sasexec;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

/**
 * Failures of submitting SAS jobs to the job execution service, of reading their logs and of releasing them.
 */
public enum SASJobExecutionExceptionCode implements ExceptionCode {

	/**
	 * All four codes ask for detailed logging. Only a submission error also asks for a system
	 * notification.
	 */
	JOB_SUBMISSION_ERROR(true, true),
	JOB_SUBMISSION_TIMEOUT_ERROR(true, false),
	JOB_CLEANUP_EXCEPTION(true, false),
	JOB_LOG_RETRIVAL_EXCEPTION(true, false);

	private final boolean requiresDetailedLogging;
	private final boolean requiresSystemNotification;

	private SASJobExecutionExceptionCode(boolean requiresDetailedLogging, boolean requiresSystemNotification) {
		this.requiresDetailedLogging = requiresDetailedLogging;
		this.requiresSystemNotification = requiresSystemNotification;
	}

	/**
	 * Renaming a constant changes the code it reports.
	 */
	public String getCode() {
		return name();
	}

	public boolean requiresDetailedLogging() {
		return requiresDetailedLogging;
	}

	public boolean requiresSystemNotification() {
		return requiresSystemNotification;
	}
}
