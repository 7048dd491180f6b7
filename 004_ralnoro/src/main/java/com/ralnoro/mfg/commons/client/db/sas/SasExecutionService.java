package com.ralnoro.mfg.commons.client.db.sas;

/**
 * Runs a defined piece of SAS code (e.g. a stored process) with input parameters.
 */
public interface SasExecutionService {

	/**
	 * Runs and waits; returns the output parameters (empty when the run failed).
	 */
	OutputParameters executeSync(SasExecutionConfig sasExecutionConfig, InputParameters inputParameters);

	/**
	 * Submits the run and returns at once.
	 */
	void executeAsync(SasExecutionConfig sasExecutionConfig, InputParameters inputParameters);
}
