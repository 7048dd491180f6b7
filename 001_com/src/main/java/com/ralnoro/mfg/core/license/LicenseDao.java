package com.ralnoro.mfg.core.license;

/**
 * Reads the licence state from the server side.
 */
public interface LicenseDao {

	boolean isLicenseValid();
}
