/*
 * Declares the trend and control analysis reads, which are a control chart result and trend chart
 * results, on top of AnalysisServiceCore. Both report failures as WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.trendcontrol.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface TrendControlAnalysisServiceCore extends AnalysisServiceCore {

	/**
	 * Takes only the analysis, so no export sort or filter settings can be applied to the control
	 * chart result.
	 */
	public AnalysisResult fetchControlChartResult(Analysis analysis) throws WarrantyException;

	/**
	 * Unlike the control chart read, this one also takes export sort and filter settings.
	 */
	public AnalysisResult fetchTrendChartResults(Analysis analysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

}
