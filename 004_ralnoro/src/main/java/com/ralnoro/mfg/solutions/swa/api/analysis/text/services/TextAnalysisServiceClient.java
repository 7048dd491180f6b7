/*
 * Declares the text-analysis client operations on top of AnalysisServiceClient. One group fetches
 * the whole TextAnalysisResultDTO for an analysis, optionally narrowed to one cluster or shaped by
 * export filter and sort settings. The other fetches the claim details table as metadata and then
 * as pages.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.TextAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface TextAnalysisServiceClient extends AnalysisServiceClient {

	/**
	 * The four overloads cover every combination of an optional cluster id and optional
	 * export filter and sort settings.
	 */
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException;
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String clusterId) throws WarrantyException;
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String clusterId, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

	/**
	 * Metadata takes both the analysis and a cluster id, whereas the page fetch below takes only a
	 * PageTableRequestDTO, so the cluster is not a separate argument when paging.
	 */
	public TableMetadata fetchClaimDetailsResultTableMetadata(AnalysisDTO analysisDTO, String clusterId) throws WarrantyException;
	public Page fetchClaimDetailsResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;
}
