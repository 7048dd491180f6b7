package com.ralnoro.mfg.solutions.swa.core.analysis.failrel.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.ConfidenceDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Core service to interact with the FailRel analysis type.
 */
public interface FailRelAnalysisServiceCore extends AnalysisServiceCore {

    /**
     * Function to fetch data required for rule progression chart.
     * 
     * @param analysis the <code>Analysis</code> object for the analysis type
     * @param ruleNumber the Rule for which the information is required
     * @return {@link AnalysisResult} object which consists of data required to draw chart.
     * @throws {@link WarrantyException}.
     */
    AnalysisResult fetchRuleProgressionChartResult(Analysis analysis, String ruleNumber) throws WarrantyException;

    /**
     * Fetch result for network diagram for the given analysis and exportTableFiterAndSortDTO.
     * 
     * @param analysis the <code>Analysis</code> object for which the data is required
     * @param exportTableFilterAndSortDTO {@link ExportTableFilterAndSortDTO} object.
     * @return the result
     * @throws WarrantyException the warranty exception
     */
    AnalysisResult fetchNetworkDiagramTableResult(Analysis analysis,
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

    TableMetadata fetchRuleProgressionTableResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException;

    Page fetchRuleProgressionTableResultPage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;
    
    public ConfidenceDTO fetchConfidenceValues (Analysis analysis) throws WarrantyException; 
}
