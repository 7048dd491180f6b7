/*
 * Declares the client operations for multivariate analysis. A result DTO can be fetched from an
 * AnalysisDTO, from one plus filter and sort settings, or from an Integer id. Other methods export
 * to PDF or CSV as a String and read summary-table metadata and pages. The summary-table methods
 * declare only WarrantyException, while the rest declare any Exception.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.MultivariateAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

public interface MultivariateAnalysisServiceClient extends AnalysisServiceClient {

	public MultivariateAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception;
	
	/**
	 * Takes a map of filter and sort settings keyed by String, where the geographic client takes a
	 * single settings object.
	 */
	public MultivariateAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, final Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortDTOs) throws Exception;

	public MultivariateAnalysisResultDTO fetchAnalysisResult(Integer id) throws Exception;

	public String exportAnalysisToPDF(AnalysisDTO analysisDTO) throws Exception;

	public String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws Exception;
	
  public TableMetadata fetchSummaryTableResultMetadata(final AnalysisDTO analysis) throws WarrantyException;
  
  /**
   * Takes a PageTableRequestDTO rather than an AnalysisDTO, so that request object alone carries
   * what the page call needs.
   */
  public Page fetchSummaryTableResultTablePage(final PageTableRequestDTO pagetableRequestDTO) throws WarrantyException;
}
