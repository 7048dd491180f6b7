package com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.StatDriverResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Analysis service client for stat driver analyses. It adds retrieval of the combined importance
 * list and reporting variable chart result.
 */
public interface StatDriverAnalysisServiceClient extends AnalysisServiceClient {

    /**
     * Fetches the stat driver analysis result for the given analysis.
     * 
     * @param analysisDTO
     * @return the stat driver result
     * @throws WarrantyException
     */
    public StatDriverResultDTO fetchAnalysisResult(final AnalysisDTO analysisDTO) throws WarrantyException;
}
