/*
 * Reports whether the license is currently valid; LicenseAdvice polls it.
 */
package com.ralnoro.mfg.iow.application.license;

public interface LicenseService
{
	public boolean isLicenseValid();
}
