/*
 * Declares how Path analysis results are fetched, with the export DTO supplying filtering and
 * sorting and failures reported as WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.path.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Business logic to fetch the Path analysis results.
 */
public interface PathAnalysisServiceCore extends AnalysisServiceCore {

    /**
     * Fetches the output for the given analysis, filtered and sorted as the DTO specifies.
     */
    AnalysisResult fetchAnalysisResult(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

    /**
     * Fetches the final result table for the same analysis under the same filter and sort
     * settings.
     */
    AnalysisResult fetchAnalysisResultTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
}
