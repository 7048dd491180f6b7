package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

/**
 * Defines all Launcher Service operations.
 * 
 *
 */
public interface LauncherService {

	/**
	 * This method sends a notification to the Data Loader process to load data
	 * from a CAS , LASR or other known source to LASR.
	 * 
	 * @param subsetName
	 * @throws PAMException
	 * 
	 */
	public void loadLASRData(String subsetName) throws PAMException;

	/**
	 * Gets the VA Designer URL
	 * 
	 * @return .
	 */
	public String getVADesignerURL();

}
