/*
 * Declares the event forecast client contract: three ways to fetch one analysis's event forecast
 * result (by id, by definition, or by definition plus export filter and sort settings), each of
 * which may throw WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.EventForecastAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

public interface EventForecastAnalysisServiceClient extends AnalysisServiceClient {

	public EventForecastAnalysisResultDTO fetchAnalysisResult(String analysisId) throws WarrantyException;
	
	public EventForecastAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException;

	/**
	 * The implementation calls this form with a null map from the two-argument overload.
	 */
	public EventForecastAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortDTO) throws WarrantyException;

}
