package com.ralnoro.mfg.solutions.swa.core.analysis.cluster.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Service interface to handle all cluster analysis functionalities
 * 
 * 
 */
public interface ClusterAnalysisServiceCore extends AnalysisServiceCore {

    /**
     * Get Analysis Result by analysisId for Cluster analysis type
     * 
     * @param analysis
     * @param analysisResultOptions
     * @param groupVariableValue
     * 
     * @throws WarrantyException
     */
    AnalysisResult fetchResults(Analysis analysis, ExportTableFilterAndSortDTO analysisResultOptions, String groupVariableValue) throws WarrantyException;

    /**
     * @param analysis
     * @param analysisResultOptions
     * @param groupVariableValue
     * @param clusterId
     * @throws WarrantyException
     */
    AnalysisResult fetchResults(Analysis analysis, ExportTableFilterAndSortDTO analysisResultOptions, String groupVariableValue, String clusterId) throws WarrantyException;

    /**
     * @return List of group variable values
     * @throws WarrantyException
     */
    List<String> getGroupVaribleValues(String analysisId) throws WarrantyException;

    /**
     * @param analysis
     * @param groupVariableValue
     * @param clusterId
     * @throws WarrantyException
     */
    TableMetadata fetchClusterAnalysisResultTableMetadata(Analysis analysis, String groupVariableValue, String clusterId) throws WarrantyException;

    /**
     * @param pageTableRequestDTO
     * @throws WarrantyException
     */
    Page fetchClusterAnalysisDetailsTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;

}
