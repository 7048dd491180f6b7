package com.ralnoro.mfg.commons.client.sasexec.jobs;

import java.util.Collections;
import java.util.List;

/**
 * Base of jobs that run a stored process (given by its metadata path) instead of SAS code.
 */
public abstract class AbstractSASStoredProcessExecutionJob extends AbstractSASExecutionJob {

	public abstract String getStoredProcessPath();

	@Override
	public SASExecutionJobType getJobType() {
		return SASExecutionJobType.SAS_STORED_PROCEDURE;
	}

	@Override
	public List<String> getSasCodeListing() {
		return Collections.emptyList();
	}

	@Override
	protected String additionalToString() {
		return "storedProcessPath=" + getStoredProcessPath();
	}
}
