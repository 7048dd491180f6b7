package com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto.ExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

public interface ExposureAnalysisServiceClient extends AnalysisServiceClient {

    /**
     * Fetches the results associated with the specified analysis.
     * @param analysis the analysis to fetch the analysis results from
     * @return the result of the analysis
     */
    ExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis) throws Exception;

    /**
     * Fetches the results associated with the specified analysis with filter and sort.
     * @param analysis the analysis to fetch the analysis results from
     * @param exportTableFilterAndSortDTO the filter and sort configurations
     * @return the result of the analysis
     */
    ExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;
}
