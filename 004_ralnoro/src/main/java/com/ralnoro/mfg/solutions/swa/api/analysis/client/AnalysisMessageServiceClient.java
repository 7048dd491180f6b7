package com.ralnoro.mfg.solutions.swa.api.analysis.client;

import com.ralnoro.mfg.solutions.swa.api.common.dto.SASMessageDTO;

import java.util.List;

/**
 * The Interface AnalysisMessageServiceClient is used to retrieve the messages related to an analysis.
 */
public interface AnalysisMessageServiceClient {

    /**
     * Get the messages for a specified analysis.
     *
     * @param idStoredAnalysis the analysis id
     * @return the analysis messages
     */
    List<SASMessageDTO> getAnalysisMessages(String idStoredAnalysis);
}
