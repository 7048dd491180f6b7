/*
 * Declares the trend-by-exposure result read, which is shaped by export sort and filter settings
 * and is declared to throw any Exception.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.trendbyexposure.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;

public interface TrendByExposureAnalysisServiceCore extends AnalysisServiceCore {


	AnalysisResult fetchAnalysisResults(Analysis analysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;

}
