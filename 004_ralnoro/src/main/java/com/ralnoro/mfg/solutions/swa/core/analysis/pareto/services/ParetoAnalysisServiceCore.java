/*
 * Declares the service contract for loading Pareto analysis results, filtered and sorted according
 * to export table settings, on top of the shared analysis service operations.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.pareto.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;

public interface ParetoAnalysisServiceCore extends AnalysisServiceCore {
    AnalysisResult fetchAnalysisResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;
}
