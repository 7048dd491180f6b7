package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services;

import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;

import java.util.Map;

/**
 * Per-solution-code reading and updating of the analysis global defaults; every method may throw
 * WarrantyException.
 */
public interface AdminAnalysisGlobalDefaultService {


    public AnalysisGlobalDefaultDTO getCurrentConfiguration(String solutionCode) throws WarrantyException;

    public AnalysisGlobalDefaultDTO updateConfiguration(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO)
            throws WarrantyException;

    public Map<String, WarrantyTypeParamMeta> getCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws
            WarrantyException;

    /**
     * Unlike evictCurrentConfiguredWarrantyTypeParameters, this also loads the solution's parameters
     * again after evicting them.
     */
    public void evictAndLoadCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws
            WarrantyException;

    public void evictCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws
            WarrantyException;
}
