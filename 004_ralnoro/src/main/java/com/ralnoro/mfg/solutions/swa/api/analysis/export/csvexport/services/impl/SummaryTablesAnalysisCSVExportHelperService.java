/*
 * Exports a summary tables (crosstab) analysis page by page. getPaginationDetails collects
 * reporting variables and asks the client for the result's table metadata. These are the
 * exposure-type column, when one applies, plus the "reportVar" option values named by the
 * request's filter criteria. getColumnDTOs reads the page to fetch from the request's
 * additionalData map and builds a page request from it. It returns that page's columns and writes
 * the page's row count back into the same map. Both services must be injected through their
 * setters before use.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.services.SummaryTablesAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class acts as a helper service for a Summary Tables Analysis CSV export operation.
 * 
 */
public class SummaryTablesAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private SummaryTablesAnalysisServiceClient summaryTablesAnalysisServiceClient;
	
	/**
	 * Consulted only to resolve the exposure-type column in getPaginationDetails.
	 */
	private AnalysisTemplateService analysisTemplateService;

	public void setSummaryTablesAnalysisServiceClient(SummaryTablesAnalysisServiceClient summaryTablesAnalysisServiceClient) {
		this.summaryTablesAnalysisServiceClient = summaryTablesAnalysisServiceClient;
	}


	/**
	 * Returns true for every table name, so every table of this analysis type is reported as
	 * paginated.
	 */
	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		return true;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = csvExportDTO.getAnalysisDTO();
		List<AnalysisOptionValue> reportingVariables = new ArrayList<AnalysisOptionValue>();
		
		boolean reportingVariableAnalysisOptionFound = false;
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
		// The exposure type is resolved from the analysis and the template service. When it is not
		// blank, it goes first in the list, wrapped in an option value whose four fields all hold
		// that same string.
		String  exposureType = AnalysisUtil.getExposureTypeVariableColumnBasedOnUseExposureTypeOptionValue(analysis, getAnalysisTemplateService());
		
		if(StringUtils.isNotBlank(exposureType)) {
			AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue(exposureType,
					exposureType, exposureType, exposureType);
			reportingVariables.add(analysisOptionValue);
		}
		// Only the first option named "reportVar" in any case is used; the loop breaks right after
		// handling it. If there is no such option, the list holds at most the exposure type.
		for (AnalysisOptionDTO analysisOptionDTO : analysisDTO
				.getAnalysisOptions()) {
			if ("reportVar"
					.equalsIgnoreCase(analysisOptionDTO.getName())) {
				List<ExportFilterCriteriaDTO> filterCriteriaList = csvExportDTO
						.getFilterCriteriaList();

				// The outer loop runs over the filter criteria, so the output follows the filter
				// list's order. With criteria for columns B then A and option values A then B, the
				// list becomes B, A. A value is added twice if two criteria name its column.
				for (ExportFilterCriteriaDTO filterCriteriaDTO : filterCriteriaList) {
					for (AnalysisOptionValue analysisOptionValue : analysisOptionDTO
							.getCurrentValues()) {
						if (analysisOptionValue.getActualValue()
								.equalsIgnoreCase(
										filterCriteriaDTO.getColumnName())) {
							reportingVariables.add(analysisOptionValue);
						}
					}
				}
				reportingVariableAnalysisOptionFound = true;
			}

			if (reportingVariableAnalysisOptionFound) {
				break;
			}
		}

		// The metadata is requested for the analysis, restricted to the reporting variables
		// collected above.
		return summaryTablesAnalysisServiceClient.fetchAnalysisResultMetadata(csvExportDTO.getAnalysisDTO(), reportingVariables);
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		// The page request is read from fixed keys in additionalData, and each key must hold the
		// type it is cast to. START_INDEX must be present, since it is unboxed below.
		Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
		TableMetadata tableMetadata = (TableMetadata)additionalData.get("TABLE_METADATA");
		TableFilterDTO filterDTO = (TableFilterDTO)additionalData.get("SEARCH_CRITERIA");
		ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO)additionalData.get("SORT_CRITERIA");
		Integer pageSize = (Integer)additionalData.get("PAGE_SIZE");
		Long startIndex = (Long)additionalData.get("START_INDEX");

		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();

		DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		paginationInformation.setPageSize(pageSize);
		// intValue keeps only the low 32 bits, so the start index must fit in an int.
		paginationInformation.setStartingRowIndex(startIndex.intValue());
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		pageTableRequestDTO.setTableFilter(filterDTO);
		pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);

		Page page = summaryTablesAnalysisServiceClient.fetchAnalysisResultTablePage(pageTableRequestDTO);

		//Update the pagination information that we are passing as an input based on the paged result
		additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));
				
		// The row count has already been written into the caller's own map, so it can be read
		// there under CURRENT_ROW_COUNT after the return. For example, a page of 250 rows stores
		// 250L.
		return page.getColumns();
	}
	
	@Override
	public String getAnalysisType() {
		return "CROSSTAB";
	}


	/**
	 * Returns null if setAnalysisTemplateService was never called.
	 */
	protected AnalysisTemplateService getAnalysisTemplateService() {
		return analysisTemplateService;
	}


	public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService) {
		this.analysisTemplateService = analysisTemplateService;
	}

}
