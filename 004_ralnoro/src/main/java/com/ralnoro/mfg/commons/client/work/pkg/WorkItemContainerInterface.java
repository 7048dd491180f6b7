package com.ralnoro.mfg.commons.client.work.pkg;

/**
 * What a work item may ask of the package run it belongs to.
 */
public interface WorkItemContainerInterface {

	/**
	 * Hands an output parameter of a SAS part to the work package.
	 */
	void putOutputParameter(String parameterName, String parameterValue);

	/**
	 * @return true once an item of the package has failed
	 */
	boolean isPackageInErrorState();
}
