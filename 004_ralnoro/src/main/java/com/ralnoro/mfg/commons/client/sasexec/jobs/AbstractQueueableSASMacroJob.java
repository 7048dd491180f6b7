package com.ralnoro.mfg.commons.client.sasexec.jobs;

import java.util.Collections;
import java.util.List;

/**
 * Base of jobs that call one SAS macro. The input parameters reach the session as macro variables and are handed to
 * the macro as keyword parameters of the same names.
 */
public abstract class AbstractQueueableSASMacroJob extends AbstractSASExecutionJob implements QueueableSASExecutionJob {

	public abstract String getMacroName();

	@Override
	public List<String> getSasCodeListing() {
		StringBuilder call = new StringBuilder("%").append(getMacroName());
		String separator = "(";
		for (String name : getInputParameters().keySet()) {
			call.append(separator).append(name).append("=&").append(name);
			separator = ", ";
		}
		if (!"(".equals(separator)) {
			call.append(")");
		}
		return Collections.singletonList(call.append(";").toString());
	}

	@Override
	protected String additionalToString() {
		return "macro=" + getMacroName();
	}
}
