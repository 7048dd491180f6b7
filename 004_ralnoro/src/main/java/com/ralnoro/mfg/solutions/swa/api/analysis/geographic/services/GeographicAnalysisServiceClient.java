/*
 * Declares the client operations for geographic analysis: fetching a result DTO, with or without
 * export filter and sort settings, and exporting an analysis to PDF or CSV, each export returning
 * a String.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto.GeographicAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

public interface GeographicAnalysisServiceClient extends AnalysisServiceClient {

    public GeographicAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception;
    
    public String exportAnalysisToPDF(AnalysisDTO analysis) throws Exception;
    
    public String exportAnalysisToCSVFile(AnalysisDTO analysis) throws Exception;
    
    /**
     * In the implementation shown, the one-argument fetch calls this form with null for the filter
     * and sort settings.
     */
    public GeographicAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;
}
