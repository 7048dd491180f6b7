/*
 * Produces CSV export columns for the two tables of a failrel analysis. The network diagram table
 * is exported from one full analysis fetch. The rule progression table is the only one reported as
 * paginated, and it is fetched one page at a time using paging values the caller places in the
 * request's additionalData map. For that table, the row count of each fetched page is written back
 * into the same map. Any other table name is rejected with SWA_CSV_EXPORT_INVALID_INPUT.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.FailRelAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services.FailRelAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * Implementation of {@link AnalysisCSVExportHelperService} for failrel analysis.
 *
 *
 *
 */
public class FailRelAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {
	
	/**
	 * Compared case-insensitively with the constant on the left, so a null table name matches
	 * neither and reaches the invalid-input exception.
	 */
	private static final String NETWORK_DIAGRAM_TABLE_NAME = "NETWORK_DIAGRAM_TABLE";
	private static final String RULE_PROGRESSION_TABLE_NAME = "RULE_PROGRESSION_TABLE";
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private FailRelAnalysisServiceClient failRelAnalysisServiceClient;
	

	public void setFailRelAnalysisServiceClient(FailRelAnalysisServiceClient failRelAnalysisServiceClient) {
		this.failRelAnalysisServiceClient = failRelAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// True only for the rule progression table; the network diagram table is exported from a
		// single fetch.
		if (RULE_PROGRESSION_TABLE_NAME
				.equalsIgnoreCase(csvExportDTO.getTableName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * It does not check the table name, so it fetches rule progression metadata for the analysis
	 * even when the request names the network diagram table.
	 */
	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
		TableMetadata tableMetadata = failRelAnalysisServiceClient
				.fetchRuleProgressionTableResultMetadata(csvExportDTO.getAnalysisDTO());
		return tableMetadata;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		if (NETWORK_DIAGRAM_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
			
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
			
			try {
				
				exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
				
				if (logger.isDebugEnabled()) {
					logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
				}
				
				// Only the criteria entry for this table name is passed, and the columns come from
				// the network diagram section of the result.
				FailRelAnalysisResultDTO failRelAnalysisResultDTO = failRelAnalysisServiceClient.fetchAnalysisResult(
						csvExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
				return failRelAnalysisResultDTO.getNetworkDiagramDTO().getColumns();
				
			} catch (Exception e) {
				logger.info(" analysisId="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
						+", analysisName="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
						+", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
				// Unlike the other helpers, this uses SWA_ANALYSIS_RESULT_READ_ERROR and a fixed
				// message, so the cause's message is only reachable through the attached
				// exception.
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
						"Error occurred while fetching failrel analysis result", e);
			}
			
		} else if (RULE_PROGRESSION_TABLE_NAME
				.equalsIgnoreCase(csvExportDTO.getTableName())) {
			return getRuleProgressionTable(csvExportDTO);
		}
		throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CSV_EXPORT_INVALID_INPUT,
				"Inavlid table name to export, table name:" + csvExportDTO.getTableName());
	}
	
	private Collection<ColumnDTO> getRuleProgressionTable(CSVExportDTO csvExportDTO)
			throws WarrantyException {
		// Each paging value is read from additionalData by a fixed string key and cast. A value of
		// another type raises ClassCastException, and exceptions in this method are not wrapped in
		// WarrantyException.
		Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
		TableMetadata tableMetadata = (TableMetadata) additionalData
				.get("TABLE_METADATA");
		TableFilterDTO filterDTO = (TableFilterDTO) additionalData
				.get("SEARCH_CRITERIA");
		ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO) additionalData
				.get("SORT_CRITERIA");
		Integer pageSize = (Integer) additionalData
				.get("PAGE_SIZE");
		Long startIndex = (Long) additionalData
				.get("START_INDEX");

		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		paginationInformation.setPageSize(pageSize);
		// The Long start index is narrowed with intValue, which keeps the low 32 bits: 100L stays
		// 100, but 3000000000L would become -1294967296. A missing START_INDEX entry makes this
		// line throw NullPointerException.
		paginationInformation.setStartingRowIndex(startIndex.intValue());
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);

		pageTableRequestDTO.setTableFilter(filterDTO);
		pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);

		Page page = failRelAnalysisServiceClient
				.fetchRuleProgressionTableResultPage(pageTableRequestDTO);

		// Stores the fetched page's row count back into the caller's additionalData map under
		// CURRENT_ROW_COUNT, so whoever holds this CSVExportDTO can read it after the call
		// returns.
		additionalData.put("CURRENT_ROW_COUNT",
				new Long(page.getCurrentRowCount()));

		return page.getColumns();

	}

	@Override
	public String getAnalysisType() {
		return "FAILREL";
	}

}
