/*
 * Declares the service contract for text analysis results, which are cluster rows, per-cluster
 * profile rows and claim detail rows, all returned as AnalysisResult or as paged table data. It
 * extends AnalysisServiceCore, so callers get the shared analysis operations plus these
 * text-specific reads. Each method reports failures as WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.text.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Set;

public interface TextAnalysisServiceCore extends AnalysisServiceCore {
	public AnalysisResult fetchClusterResult(Analysis analysis, ExportTableFilterAndSortDTO exportTableAndSortDTO)
			throws WarrantyException;

	/**
	 * Same as the overload above, but limited to the rows of a single cluster.
	 */
	public AnalysisResult fetchClusterResult(Analysis analysis, String clusterId,
			ExportTableFilterAndSortDTO exportTableAndSortDTO) throws WarrantyException;

	/**
	 * The allowedReportingVariables set limits which profile variables come back for the cluster.
	 */
	public AnalysisResult fetchClusterProfileResult(String clusterId, Analysis analysis,
			Set<ColumnMeta> allowedReportingVariables) throws WarrantyException;

	public AnalysisResult fetchClaimDetailsResult(Analysis analysis) throws WarrantyException;

	/**
	 * Returns one page of claim details as described by the request; the matching metadata method
	 * supplies the table layout first.
	 */
	public com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page fetchClaimDetailsResultTablePage(
			PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;

	public TableMetadata fetchClaimDetailsResultTableMetadata(AnalysisDTO analysisDTO, String clusterId)
			throws WarrantyException;

}
