/*
 * Declares seven reliability table fetches added to the general analysis contract. Each takes an
 * analysis and an export filter-and-sort DTO, returns an AnalysisResult and may throw
 * WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.reliability.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface ReliabilityAnalysisServiceCore extends AnalysisServiceCore {

	AnalysisResult fetchBLifeTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	/**
	 * Cumulative probability, failure probability and hazard are separate methods, but the shown
	 * implementation reads the same table for all three.
	 */
	AnalysisResult fetchCumulativeProbabilityChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	AnalysisResult fetchDistributionTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	AnalysisResult fetchFailureProbabilityChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	AnalysisResult fetchHazardChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	AnalysisResult fetchProbabilityPlotTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	AnalysisResult fetchProjectedValueTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
}
