package com.ralnoro.mfg.solutions.swa.core.common.services;

/**
 * Handles events sent from the SAS environment.
 * 
 *
 */
public interface SASEventProcessService {

	/**
	 * Processes the event described by the given request.
	 * 
	 * @param sasEvent
	 */
	public void processRequest(final String sasEvent);
}
