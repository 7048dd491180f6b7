package com.ralnoro.mfg.solutions.swa.core.common.services;

import java.util.List;

public interface SWALicenseService {

	/**
	 * Function to check validity of the SWA license
	 * 
	 * @return
	 */
	public boolean isLicenseValid();
	
	/**
	 * Returns only a boolean, so this method does not tell apart editions other than standard.
	 */
	public boolean isStandardEditionLicenseType();
	
	public List<String> getAnalysisTypesBasedOnLicenseType();
	
	/**
	 * Method to ensure the license
	 * 
	 * @param licenseCode (product name)
	 * @return
	 */
	public boolean isLicensed(String licenseCode);
	

}
