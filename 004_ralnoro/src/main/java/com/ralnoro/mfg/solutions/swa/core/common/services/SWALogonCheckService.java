package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * This Service performs the SWA license and user validity checks.
 *
 */
public interface SWALogonCheckService {
	
	/**
	 * Function to check if license is valid
	 * 
	 * @return
	 */
	public boolean isProductLicenseValid();
	
	/**
	 * Function to check if current user is a valid SWA user
	 * 
	 * @param currentUserId
	 * @return "true" if current user is a valid SWA user, else returns "false".
	 * @throws WarrantyException 
	 */
	public boolean isValidSWAUser(String currentUserId) throws WarrantyException;
	
	/**
	 * Function to set SWA Initialization completed status
	 * @param initializationCompleted - Initialization completed status.
	 */
	public void setInitializationCompleted(boolean initializationCompleted);
	/**
	 * Function to check if SWA is initialized
	 * @return "true" if initialization is completed else returns "false"
	 */
	public boolean isInitialized();
	
	/**
	 * function to set cache refresh in progress status
	 * @param cacheRefreshInProgress - cache refresh in progress status
	 */
	public void setCacheRefreshInProgress(boolean cacheRefreshInProgress);
}
