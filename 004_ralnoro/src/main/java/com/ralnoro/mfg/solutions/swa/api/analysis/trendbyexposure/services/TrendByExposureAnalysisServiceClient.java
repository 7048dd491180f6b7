/*
 * Declares the client contract for a trend-by-exposure analysis. It has PDF and CSV export entry
 * points that return a String, and two overloads that fetch the result DTO, one of which also
 * takes export filter-and-sort settings.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto.TrendByExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

public interface TrendByExposureAnalysisServiceClient extends AnalysisServiceClient {
	String exportAnalysisToPDF(AnalysisDTO analysis) throws Exception;
	String exportAnalysisToCSVFile(AnalysisDTO analysis) throws Exception;
	/**
	 * Gets the AnalysisResult TrendByExposureAnalysisResultDTO domain object
	 * 
	 * @return TrendByExposureAnalysisResultDTO
	 */
	TrendByExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO)throws Exception;
	/**
	 * Overload that also accepts export filter-and-sort settings; in the implementation, the
	 * one-argument form calls this one with null.
	 */
	TrendByExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;

}
