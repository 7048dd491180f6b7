/*
 * Fills in column data for an Excel export of a failure-relationship analysis, whose request can
 * hold two named tables. getTableData walks every table attribute in the request and matches each
 * name, ignoring case, against the network diagram and rule progression table names. For the
 * network diagram it fetches the full analysis result with that table's filter and sort criteria
 * and copies the diagram's columns. For the rule progression table it builds a paged request from
 * the table metadata, the configured row limit and the attribute's own sort and search criteria,
 * then copies the columns of the returned page. Both service fields must be injected through the
 * setters before getTableData is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.FailRelAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services.FailRelAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSearchEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SearchOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FailRelAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {
	private MfgCommonsLogger logger=LoggerUtil.getLogger(this.getClass());
	/**
	 * Table name matched case-insensitively against each attribute's name; it is also the key used
	 * to pick this table's criteria from the criteria map.
	 */
	private static final String NETWORK_DIAGRAM_TABLE_NAME = "NETWORK_DIAGRAM_TABLE";
	private static final String RULE_PROGRESSION_TABLE_NAME = "RULE_PROGRESSION_TABLE";
	/**
	 * Fallback page size, used when the configured export row limit cannot be parsed as an
	 * integer.
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE=10000;
	private FailRelAnalysisServiceClient failRelAnalysisServiceClient;
	private SWAConfigurationService swaConfigurationService;
	public void setFailRelAnalysisServiceClient(FailRelAnalysisServiceClient failRelAnalysisServiceClient) {
		this.failRelAnalysisServiceClient = failRelAnalysisServiceClient;
	}
	
	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	public String getAnalysisType() {
		return "FAILREL";
	}

	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		// Attributes whose names match neither constant are left unchanged but are still included
		// in the returned list.
		for (ExcelTableAttributeDTO excelTableAttributeDTO : excelExportDTO.getExcelTableAttributeDTO()) {
			if (NETWORK_DIAGRAM_TABLE_NAME.equalsIgnoreCase(excelTableAttributeDTO.getTableName())) {
				Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
				try {
					// The criteria map is keyed by table name, so only the entry stored under the
					// network diagram name is passed to the client.
					exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
					if (logger.isDebugEnabled()) {
		            	logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
		            }
					FailRelAnalysisResultDTO failRelAnalysisResultDTO = failRelAnalysisServiceClient.fetchAnalysisResult(
							excelExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria.get(NETWORK_DIAGRAM_TABLE_NAME));
					excelTableAttributeDTO.setColumnDTOs(failRelAnalysisResultDTO.getNetworkDiagramDTO().getColumns());
				} catch (Exception e) {
					// Failures while reading criteria or fetching the network diagram result are
					// logged with the analysis id, name and whole criteria map, then rethrown with
					// the result-read error code. Exceptions from the rule progression branch
					// propagate without this wrapping.
					logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
                            + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() 
                            + ", exportTableFilterAndSortCriteria="+ exportTableFilterAndSortCriteria);
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
							"Error occurred while fetching failrel analysis result", e);
				}
			}
			// A separate check rather than an else branch; because the two names differ, at most
			// one branch runs for any attribute.
			if (RULE_PROGRESSION_TABLE_NAME.equalsIgnoreCase(excelTableAttributeDTO.getTableName())) {
				excelTableAttributeDTO.setColumnDTOs(getRuleProgressionTable(excelExportDTO, excelTableAttributeDTO));
			}
		}

		// Returns a new list holding every attribute from the request, including those updated in
		// place above, in the collection's iteration order.
		return new ArrayList<ExcelTableAttributeDTO>(excelExportDTO.getExcelTableAttributeDTO());
	}

	/**
	 * Fetches one page of the rule progression table starting at row 0 and sized to the configured
	 * export limit, so rows beyond that limit are not exported. The metadata is fetched first
	 * because the sort and filter entries look up their columns in it by name.
	 */
	private Collection<ColumnDTO> getRuleProgressionTable(ExcelExportDTO excelExportDTO, ExcelTableAttributeDTO tableAttributeDTO) throws WarrantyException {
		

		// Fetch Metadata for Rule progression table
		TableMetadata tableMetadata = failRelAnalysisServiceClient
				.fetchRuleProgressionTableResultMetadata(excelExportDTO.getAnalysisDTO());

		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
				
		// If the property holds "5000", the page size is 5000; if it is absent or non-numeric, the
		// fallback of 10000 is used.
		paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
		paginationInformation.setStartingRowIndex(0);
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(excelExportDTO, tableAttributeDTO, tableMetadata));
		pageTableRequestDTO.setTableFilter(getTableFilter(excelExportDTO, tableAttributeDTO, tableMetadata));
		Page page = failRelAnalysisServiceClient.fetchRuleProgressionTableResultPage(pageTableRequestDTO);
		return page.getColumns();
	}

	/**
	 * Reads the export row limit from configuration. Any parse failure, including the
	 * NumberFormatException Integer.parseInt throws for a null value, is logged and replaced by
	 * the fallback constant.
	 */
	private int getConfiguratedMaxRecordToExportForPaginatedTable() {
		 String maxRecordStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		 try{
			return Integer.parseInt(maxRecordStr);
		 }
		 catch (Exception e) {
			 logger.error("Unbler to parse value of configured number of records for export, value="+maxRecordStr);
			 return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
		}
	}

	/**
	 * Turns each export sort criterion into a sort entry with column metadata looked up by name,
	 * the given order and the direction code. With no criteria it returns an empty sort order
	 * rather than null.
	 */
	private ColumnSortOrderDTO getColumnSortDTO( ExcelExportDTO excelExportDTO, ExcelTableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {

		List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
		ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
		if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
			for (ExportSortCriteriaDTO  sortCriteriaDTO  : sortCriteriaList) {
				ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
				columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO.getColumnName()));
				columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
				SortDirectionDTO sortDirectionDTO = new SortDirectionDTO();
				sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
				columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
				columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
			}
		}

		return columnSortOrderDTO;
	}

	/**
	 * Builds a filter with one search entry per export search criterion, copying the column
	 * metadata, values and exclude-missing-data flag. Unlike the sort order, it returns null when
	 * there are no criteria.
	 */
	private TableFilterDTO getTableFilter(ExcelExportDTO excelExportDTO, ExcelTableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {
		List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();

		if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
			TableFilterDTO filterDTO = new TableFilterDTO();
			for (ExportSearchCriteriaDTO  exportSearchCriteriaDTO : searchCriteriaList) {
				ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
				columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));

				// A search option is attached only when the criterion carries one; otherwise the
				// entry's option is left unset.
				if (exportSearchCriteriaDTO.getSearchOption() != null) {
					SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
					searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
					columnSearchEntryDTO.setSearchOption(searchOptionDTO);
				}
				columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
				columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
				filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
			}
			return filterDTO;
		}
		return null;
	}

}
