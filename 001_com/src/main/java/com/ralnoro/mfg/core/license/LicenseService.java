package com.ralnoro.mfg.core.license;

/**
 * Licence check of the application.
 */
public interface LicenseService {

	/**
	 * Name of the product whose licence is checked.
	 */
	String getProductName();

	boolean isLicenseValid();
}
