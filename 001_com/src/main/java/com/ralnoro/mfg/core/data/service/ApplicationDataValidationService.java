package com.ralnoro.mfg.core.data.service;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.data.service.impl.ApplicationDataValidationResult;

/**
 * Checks that the application's database is installed: the expected tables exist and, where
 * required, hold data.
 */
public interface ApplicationDataValidationService {

	ApplicationDataValidationResult isDataBaseInstallationComplete() throws MfgCoreException;

	ApplicationDataValidationResult isConsensusDataBaseInstallationComplete() throws MfgCoreException;
}
