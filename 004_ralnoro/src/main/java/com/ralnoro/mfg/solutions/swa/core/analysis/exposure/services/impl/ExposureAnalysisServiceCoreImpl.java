/*
 * Implements the exposure service by reading one output table per analysis through the inherited
 * fetchResults, with ordering, direction and where condition taken from the export DTO.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.exposure.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.exposure.services.ExposureAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public class ExposureAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements ExposureAnalysisServiceCore {

    @Override
    public AnalysisResult fetchAnalysisResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        // The id comes last in the name, so id "A1" reads "exposure_output_A1"; the DTO's sort and
        // filter are turned into query parts by inherited helpers.
        String tableName = "exposure_output_" + analysis.getId();
        AnalysisResult analysisResults = fetchResults(analysis, tableName,  getOrderByColumns(exportTableFilterAndSortDTO),
                getOrderByDirection(exportTableFilterAndSortDTO),  getWhereCondition(exportTableFilterAndSortDTO));
        return analysisResults;
    }
}
