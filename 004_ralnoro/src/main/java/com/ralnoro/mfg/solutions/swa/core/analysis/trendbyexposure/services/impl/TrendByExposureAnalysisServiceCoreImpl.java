/*
 * Reads trend-by-exposure results from a per-analysis output table through the inherited
 * fetchResults. The export DTO's sort columns, direction and filter condition are applied through
 * the inherited helpers.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.trendbyexposure.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceCore;

public class TrendByExposureAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements TrendByExposureAnalysisServiceCore{


	@Override
	public AnalysisResult fetchAnalysisResults(Analysis analysis,
	    ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
		// For analysis id 42 this reads TRENDEXP_output_42, with the uppercase prefix exactly as
		// written.
		String tableName = "TRENDEXP_output_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
		     getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
	}

}
