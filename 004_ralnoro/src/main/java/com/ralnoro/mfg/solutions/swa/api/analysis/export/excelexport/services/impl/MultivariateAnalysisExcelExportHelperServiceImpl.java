/*
 * Builds the Excel export table data for a multivariate analysis by filling in the column data of
 * each table the request names. getTableData derives per-table filter and sort criteria from the
 * request and makes one client fetch that covers the importance-list, leaf-node and node-path
 * tables. It attaches those tables' columns, running the node-path VALUE column through per-row
 * SAS formatting first. The summary table is handled on its own: its metadata is fetched, a single
 * page request is built from the configured row limit plus the table's own sort and filter
 * criteria, and the page's columns are attached. Both injected services must be set before
 * getTableData is called.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.ImportanceListResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.LeafNodeResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.MultivariateAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services.MultivariateAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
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
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultivariateAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Matched against each table name, ignoring case, in getTableData to send that table to the
	 * separate paginated fetch.
	 */
	private static final String SUMMARY_TABLE_NAME = "SUMMARY_TABLE"; 

	public MultivariateAnalysisExcelExportHelperServiceImpl () {
	}
	

	/**
	 * Number of records to be export,
	 * This will be used when  records are 
	 * fetched for the  paginated table i.e SUMMARY TABLE
	 * 
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 10000;

	/**
	 * Used for the single result fetch that covers the non-paginated tables and for the summary
	 * table's metadata and page fetches; it must be set through the setter before getTableData
	 * runs, since it is used there without a null check.
	 */
	private MultivariateAnalysisServiceClient multivariateAnalysisServiceClient;

	public void setMultivariateAnalysisServiceClient(MultivariateAnalysisServiceClient multivariateAnalysisServiceClient) {
		this.multivariateAnalysisServiceClient = multivariateAnalysisServiceClient;
	}

	/**
	 * Read only by getConfiguratedMaxRecordToExportForPaginatedTable, to size the summary table
	 * page.
	 */
	private SWAConfigurationService swaConfigurationService;

	public void setSwaConfigurationService(
			SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}
	
	


	/**
	 * Returns the fixed key MULTIVARIATE, naming the analysis type this helper serves.
	 */
	@Override
	public String getAnalysisType() {
		return "MULTIVARIATE";
	}

	@Override
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		// Declared outside the try so the catch block can log it; it is still null if extracting
		// the criteria itself failed.
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		MultivariateAnalysisResultDTO multivariateAnalysisResultDTO;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);

			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			}

			// One fetch returns the importance-list and leaf-node results together, filtered and
			// sorted per table by the criteria map.
			multivariateAnalysisResultDTO = multivariateAnalysisServiceClient.fetchAnalysisResult(excelExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria);
		} catch (Exception e) {
			// Logs the analysis id, name and criteria at info level, then wraps any failure of the
			// extraction or fetch in a WarrantyException; failures later in the method are not
			// wrapped here.
			logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() +  ", analysisName=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		ImportanceListResultDTO importanceListResultDTO =  multivariateAnalysisResultDTO.getImportanceListResultDTO();
		LeafNodeResultDTO leafNodeResultDTO = multivariateAnalysisResultDTO.getLeafNodeResultDTO();
		Collection<ExcelTableAttributeDTO> tableAttributeList = excelExportDTO.getExcelTableAttributeDTO();
		// Each requested table is matched by name, ignoring case, and gets its columns set in
		// place on the caller's DTO; a name that matches none of the four branches keeps whatever
		// columns it already had.
		for (ExcelTableAttributeDTO tableAttributeDTO : tableAttributeList) {
			if ("IMPORTANCE_LIST_TABLE".equalsIgnoreCase(tableAttributeDTO.getTableName())) {
				tableAttributeDTO.setColumnDTOs(importanceListResultDTO.getImportanceListTableColumns());
			} else if ("LEAF_NODE_TABLE".equalsIgnoreCase(tableAttributeDTO.getTableName())) {
				tableAttributeDTO.setColumnDTOs(leafNodeResultDTO.getLeafNodeTableColumns());
			} else if ("NODE_PATH_TABLE".equalsIgnoreCase(tableAttributeDTO.getTableName())) {
				// The columns are formatted in place before being attached, so the attribute
				// carries the formatted strings.
				Collection<ColumnDTO> nodePathTableColumns = leafNodeResultDTO.getNodePathTableColumns();
				formatNodePathValueColumn(excelExportDTO, nodePathTableColumns, leafNodeResultDTO.getFormatForValueColumnOfnodePathTable());
				tableAttributeDTO.setColumnDTOs(nodePathTableColumns);
			} else if (SUMMARY_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getTableName())) {
				// The summary table is fetched separately as a page, and any WarrantyException
				// from that path propagates unwrapped.
				tableAttributeDTO.setColumnDTOs(getSummaryTableColumns(excelExportDTO, tableAttributeDTO));
			}
		}
		// Returns a new list holding the same, now updated, attribute objects in the collection's
		// iteration order.
		return new ArrayList<ExcelTableAttributeDTO>(tableAttributeList);
	}
	

	/**
	 * Formats each entry of the VALUE column with the SAS format given for its row.
	 */
	private void formatNodePathValueColumn(ExcelExportDTO excelExportDTO,
		Collection<ColumnDTO> nodePathTableColumns, List<String> formatForValueColumnOfnodePathTable) {
		// The locale from the export request decides how each format renders numbers and text.
		String localeString  = excelExportDTO.getLocaleString();
		Locale locale = LocaleUtil.getLocale(localeString);
		for (ColumnDTO columnDTO : nodePathTableColumns) {
			// Only the column named VALUE, ignoring case, is changed; all other columns stay as
			// fetched.
			if ( "VALUE".equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
				List<String> columnValues = columnDTO.getColumnValues();
				if (columnValues != null && columnValues.size() > 0) {
					for (int i = 0; i < columnValues.size(); i++) {
						String value = columnValues.get(i);
						// Format names line up with rows by index: row i of VALUE is formatted
						// with entry i of the format list.
						String formatName = formatForValueColumnOfnodePathTable.get(i);
						// Rows with an empty format name or an empty value keep their original
						// text.
						if (StringUtil.isEmpty(formatName) || StringUtil.isEmpty(value)) {
							continue;
						}
						try {
							SASFormat sasFormat = FQAFormatFactory.getInstance(formatName, locale);
							// A character format receives the raw string; any other format gets
							// the value parsed as a Double first, so "3.5" is formatted as the
							// number 3.5, and the output is trimmed of padding.
							if (sasFormat.isCharacterFormat()) {
								columnValues.set(i, sasFormat.format(value).trim());
							} else {
								columnValues.set(i, sasFormat.format(Double.valueOf(value)).trim());
							}
						} catch (Exception e) {
							// A failed lookup, parse or format is only logged at debug level and
							// leaves that row's original value in place, so one bad entry does not
							// stop the export.
							logger.debug("Unable to format VALUE column entry",e);
						}
					}
				}
			}
		}
	}


	/**
	 * Builds a single-page request that starts at row 0 and whose size comes from configuration,
	 * so rows beyond that page size are not exported; metadata is fetched first because both the
	 * sort and filter builders look up column metadata by name in it.
	 */
	private Collection<ColumnDTO> getSummaryTableColumns(
			ExcelExportDTO excelExportDTO,
			ExcelTableAttributeDTO tableAttributeDTO) throws WarrantyException {
		//Fetch Table meta data
		TableMetadata tableMetadata = multivariateAnalysisServiceClient.fetchSummaryTableResultMetadata(excelExportDTO.getAnalysisDTO());
		//prepare page Table Request
		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO  paginationInformation = new  DefaultPaginationInformationDTO ();
		paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());//PageSize
		paginationInformation.setStartingRowIndex(0);//StartIndex
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(excelExportDTO,tableAttributeDTO, tableMetadata));
		pageTableRequestDTO.setTableFilter(getTableFilter(excelExportDTO,tableAttributeDTO, tableMetadata));
		//Fetch Table data
		Page page =  multivariateAnalysisServiceClient.fetchSummaryTableResultTablePage(pageTableRequestDTO);
		return page.getColumns();
	}


	/**
	 * Parses the configured row limit; a missing or non-numeric value makes Integer.parseInt
	 * throw, which is logged and replaced by the 10000 default, so "500" gives 500 while "abc"
	 * gives 10000.
	 */
	private int getConfiguratedMaxRecordToExportForPaginatedTable() {
		String maxRecordStr =  swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		try {
			return Integer.parseInt(maxRecordStr);
		}catch (Exception e) {
			logger.error("Unbler to parse value of configured number of records for export, value="+maxRecordStr);
		}
		return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
	}


	/**
	 * Turns each export search criterion into a column search entry resolved against the metadata;
	 * with no criteria it returns null, so the page request carries no filter.
	 */
	private TableFilterDTO getTableFilter(ExcelExportDTO excelExportDTO,
			ExcelTableAttributeDTO tableAttributeDTO,
			TableMetadata tableMetadata) {
		// Add Filter information to the request
		List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
		if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
			TableFilterDTO filterDTO = new TableFilterDTO();
			for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
				ColumnSearchEntryDTO  columnSearchEntryDTO = new ColumnSearchEntryDTO ();
				columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));
				// The search option is set only when one was given; otherwise the entry is left
				// without one.
				if (exportSearchCriteriaDTO.getSearchOption() != null) {
					SearchOptionDTO searchOptionDTO = new SearchOptionDTO ();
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


	/**
	 * Unlike the filter, this always returns a non-null sort order, which is empty when no
	 * criteria were given; each criterion's column, order position and direction code are copied
	 * into one entry, in list order.
	 */
	private ColumnSortOrderDTO getColumnSortDTO(ExcelExportDTO excelExportDTO,
			ExcelTableAttributeDTO tableAttributeDTO,
			TableMetadata tableMetadata) {
		//Add Sorting information to the request (if sorting information is provided)
		List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
		ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
		if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
			for (ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
				ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
				columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO.getColumnName()));
				columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
				SortDirectionDTO  sortDirectionDTO = new SortDirectionDTO ();
				sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
				columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
				columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
			}
		}
		return columnSortOrderDTO;
	}
	
}
