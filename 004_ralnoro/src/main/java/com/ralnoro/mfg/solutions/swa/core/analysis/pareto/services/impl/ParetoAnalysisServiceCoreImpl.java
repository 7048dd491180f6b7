/*
 * Loads Pareto analysis results from an output table named after the analysis id. The work is
 * delegated to the inherited fetchResults, with the ordering columns, the direction and the where
 * condition all derived from the same export DTO.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.pareto.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.pareto.services.ParetoAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;

public class ParetoAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements ParetoAnalysisServiceCore {
    @Override
    public AnalysisResult fetchAnalysisResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
        //Generate table name
        String tableName = "pareto_output_" + analysis.getId();

        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
                getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
    }

}
