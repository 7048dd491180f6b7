/*
 * Declares the summary-table operations added on top of AnalysisServiceClient: table metadata for
 * an analysis with chosen reporting variables, single pages of that result table, and
 * reporting-variable filter information for an analysis, each able to fail with WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto.SummaryTableReportingVariableFilterInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface SummaryTablesAnalysisServiceClient extends AnalysisServiceClient {

	/**
	 * SummaryTablesAnalysisServiceClientImpl throws IllegalArgumentException when
	 * reportingVariables is null or empty, before anything reaches its core service.
	 */
	public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO, List<AnalysisOptionValue> reportingVariables)
			throws WarrantyException;

	public Page fetchAnalysisResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;

	public SummaryTableReportingVariableFilterInformationDTO fetchReportingVariableFilterInformation(AnalysisDTO analysisDTO)
			throws WarrantyException;
	
}
