/*
 * Declares the summary-table operations layered on the general analysis service: reading column
 * metadata for the result table that matches a selection of reporting variables, paging through a
 * result table, deriving the table-name suffix for a selection, and describing each filterable
 * reporting variable.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.summarytables.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto.SummaryTableReportingVariableFilterInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface SummaryTablesAnalysisServiceCore extends AnalysisServiceCore {
    TableMetadata fetchAnalysisResultMetadata( AnalysisDTO analysisDTO, List<AnalysisOptionValue> selectedReportingVariables ) throws WarrantyException;

    Page fetchAnalysisResultTablePage( PageTableRequestDTO pageTableRequestDTO ) throws WarrantyException;

    /**
     * The implementation returns a suffix such as V2, built from the 1-based positions in the
     * first list that match the selection, not a full table name.
     */
    String getResultTableName( List<String> allFilterReportingVariablesValues, List<AnalysisOptionValue> selectedReportingVariables );

    SummaryTableReportingVariableFilterInformationDTO fetchReportingVariableFilterInformation(AnalysisDTO analysisDTO) throws WarrantyException;
}
