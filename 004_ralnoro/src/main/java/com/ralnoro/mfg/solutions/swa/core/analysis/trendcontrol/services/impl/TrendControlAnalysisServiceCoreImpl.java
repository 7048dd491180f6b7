/*
 * Builds a per-analysis result table name from a fixed prefix and the analysis id, then hands it
 * to the inherited fetchResults. Control chart results are read without ordering or filtering.
 * Trend chart results take order columns, a direction and a where condition, which inherited
 * helpers derive from the export filter and sort object.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.trendcontrol.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.trendcontrol.services.TrendControlAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Trend control analysis service implementation.
 *
 */
public class TrendControlAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements TrendControlAnalysisServiceCore {
	
	@Override
	public AnalysisResult fetchControlChartResult(Analysis analysis) throws WarrantyException {		
		// An analysis with id 42 maps to the table trend_control_42.
		String tableName = "trend_control_" + analysis.getId(); 		
		AnalysisResult trendChartAnalysisResult = fetchResults(analysis, tableName, null, null);				
		return trendChartAnalysisResult;
	}
	private String getTrendChartTableName(Analysis analysis){
		// This prefix differs from the control chart prefix, so the two fetch methods read
		// separate tables.
		String tableName = "trend_output_" + analysis.getId(); 
		return tableName;
	}
	@Override
	public AnalysisResult fetchTrendChartResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String tableName = getTrendChartTableName(analysis);
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
	}

}
