/*
 * Client-side contract for cluster analyses, adding to the general analysis client the calls that
 * fetch cluster results, optionally narrowed to one group-variable value or one cluster and
 * optionally shaped by export filtering and sorting, plus table metadata and paged rows for the
 * cluster detail view and the list of grouping-variable values.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisGroupVariableValuesDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface ClusterAnalysisServiceClient extends AnalysisServiceClient {
	TableMetadata fetchClusterAnalysisDetailsResultTableMetadata(AnalysisDTO analysisDTO, String groupVariableValue, String clusterId) throws WarrantyException;
	Page fetchClusterAnalysisDetailsTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;
	/**
	 * In ClusterAnalysisServiceClientImpl the overloads without an ExportTableFilterAndSortDTO
	 * pass null for it, and those without a clusterId fetch results at group-variable level.
	 */
	ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue, String clusterId) throws WarrantyException;
	ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue, String clusterId, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
	ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue) throws WarrantyException;	
	ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
	ClusterAnalysisGroupVariableValuesDTO getGroupVaribleValues(AnalysisDTO analysisDTO) throws WarrantyException;
}
