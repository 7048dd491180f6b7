/*
 * Declares the trend/control analysis operations on top of AnalysisServiceClient: three ways to
 * fetch a combined TrendControlAnalysisResultDTO and two exports that return a String. Every
 * operation reports failure through WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendControlAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

public interface TrendControlAnalysisServiceClient extends AnalysisServiceClient {
	
	TrendControlAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException;
	/**
	 * The map holds filter and sort settings keyed by table name; the one-argument overload passes
	 * null instead.
	 */
	TrendControlAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO,
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterDTOs) throws WarrantyException;
	TrendControlAnalysisResultDTO fetchAnalysisResult(Integer analysisId)
			throws WarrantyException;
	
	String exportAnalysisToPDF(AnalysisDTO analysisDTO)
			throws WarrantyException;

	String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws WarrantyException;
}
