/*
 * Declares the check that an analysis global default DTO is valid, a call that may throw
 * WarrantyPartialUpdateException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services;

import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

public interface AdminAnalysisGlobalDefaultValidationService {

    public void validateConfiguration(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO) throws WarrantyPartialUpdateException;

}
