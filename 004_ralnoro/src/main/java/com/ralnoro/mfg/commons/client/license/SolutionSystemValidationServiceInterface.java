package com.ralnoro.mfg.commons.client.license;

/**
 * Checks the licence of a solution.
 */
public interface SolutionSystemValidationServiceInterface {

	/**
	 * True when the software component is licensed; also warns about product licences about to
	 * expire.
	 */
	boolean check(String softwareComponentName);
}
