/*
 * Supplies the columns for a CSV export of a multivariate analysis, choosing among four tables by
 * the request's table name, compared without regard to case. The summary table is fetched one page
 * at a time. The page request is built from values the caller puts in the request's
 * additional-data map, and the fetched page's row count is written back into that map. The
 * importance list, leaf node and node path tables come from one full analysis result fetched with
 * filter and sort criteria. For the node path table, the VALUE column's entries are rewritten in
 * place, using one format name per row, before the columns are returned.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.ImportanceListResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.LeafNodeResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.MultivariateAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services.MultivariateAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultivariateAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	/**
	 * Table names are matched against the request's table name with equalsIgnoreCase, so the
	 * request's case does not matter.
	 */
	private static final String IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
	private static final String LEAF_NODE_TABLE_NAME = "LEAF_NODE_TABLE";
	private static final String NODE_PATH_TABLE_NAME = "NODE_PATH_TABLE";
	private static final String SUMMARY_TABLE_NAME = "SUMMARY_TABLE";

	/**
	 * Injected through the setter with no null check, so it must be set before any method here
	 * that fetches data is called.
	 */
	private MultivariateAnalysisServiceClient multivariateAnalysisServiceClient;

	public void setMultivariateAnalysisServiceClient(MultivariateAnalysisServiceClient multivariateAnalysisServiceClient) {
		this.multivariateAnalysisServiceClient = multivariateAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// Only the summary table is paged. The other three tables come back whole from one result
		// fetch.
		return SUMMARY_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName());
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
		// Returns the summary table metadata whatever table name the request carries.
		return multivariateAnalysisServiceClient.fetchSummaryTableResultMetadata(csvExportDTO.getAnalysisDTO());
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		String tableName = csvExportDTO.getTableName();
		// The summary table returns here, before the full result fetch. Every other name,
		// including an unknown one, goes on to that fetch.
		if (SUMMARY_TABLE_NAME.equalsIgnoreCase(tableName)) {
			return getSummaryTableColumns(csvExportDTO);
		}

		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		MultivariateAnalysisResultDTO multivariateAnalysisResultDTO;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			}
			// The whole criteria map is passed, not just the entry for the requested table.
			multivariateAnalysisResultDTO = multivariateAnalysisServiceClient.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(),
							exportTableFilterAndSortCriteria);
		} catch (Exception e) {
			// Any failure, including one while building the criteria, is logged with the analysis
			// id and name and rethrown with the fetch-result error code. The logged criteria are
			// null if building them failed.
			logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
							+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria="
							+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
							"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}

		ImportanceListResultDTO importanceListResultDTO = multivariateAnalysisResultDTO.getImportanceListResultDTO();
		LeafNodeResultDTO leafNodeResultDTO = multivariateAnalysisResultDTO.getLeafNodeResultDTO();

		if (IMPORTANCE_LIST_TABLE_NAME.equalsIgnoreCase(tableName)) {
			return importanceListResultDTO.getImportanceListTableColumns();

		} else if (LEAF_NODE_TABLE_NAME.equalsIgnoreCase(tableName)) {
			return leafNodeResultDTO.getLeafNodeTableColumns();

		} else if (NODE_PATH_TABLE_NAME.equalsIgnoreCase(tableName)) {
			Collection<ColumnDTO> nodePathTableColumns = leafNodeResultDTO.getNodePathTableColumns();
			// Format names are matched to VALUE entries by position: row i is formatted with
			// format name i.
			List<String> formatForValueColumnOfnodePathTable = leafNodeResultDTO.getFormatForValueColumnOfnodePathTable();

			// apply formatter for the Value column of the node path table.
			formatNodePathValueColumn(csvExportDTO, nodePathTableColumns, formatForValueColumnOfnodePathTable);
			return nodePathTableColumns;

		} else {
			// An unknown table name is rejected only after the full analysis result has already
			// been fetched.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CSV_EXPORT_INVALID_INPUT, "Inavlid table type" + tableName);
		}
	}

	/**
	 * Reads the page settings from the additional-data map under fixed keys and casts each one.
	 * START_INDEX must be a Long and is narrowed to int, and a missing START_INDEX fails on
	 * intValue. For example, PAGE_SIZE 500 and START_INDEX 1000L request a page of up to 500 rows
	 * starting at index 1000. The map must accept put, because the page's row count is stored back
	 * into it.
	 */
	private Collection<ColumnDTO> getSummaryTableColumns(CSVExportDTO csvExportDTO) throws WarrantyException {

		Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
		TableMetadata tableMetadata = (TableMetadata) additionalData.get("TABLE_METADATA");
		TableFilterDTO filterDTO = (TableFilterDTO) additionalData.get("SEARCH_CRITERIA");
		ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO) additionalData.get("SORT_CRITERIA");
		Integer pageSize = (Integer) additionalData.get("PAGE_SIZE");
		Long startIndex = (Long) additionalData.get("START_INDEX");

		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		paginationInformation.setPageSize(pageSize);
		paginationInformation.setStartingRowIndex(startIndex.intValue());

		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		pageTableRequestDTO.setTableFilter(filterDTO);
		pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);

		Page page = multivariateAnalysisServiceClient.fetchSummaryTableResultTablePage(pageTableRequestDTO);

		// update additional data
		additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));
		return page.getColumns();
	}

	@Override
	public String getAnalysisType() {
		// The key that identifies this helper's analysis type.
		return "MULTIVARIATE";
	}

	/**
	 * Format the entries of the 'VALUE' column of the node path table.
	 *
	 * @param csvExportDTO
	 * @param nodePathTableColumns
	 * @param formatForValueColumnOfnodePathTable
	 */
	private void formatNodePathValueColumn(CSVExportDTO csvExportDTO, Collection<ColumnDTO> nodePathTableColumns,
					List<String> formatForValueColumnOfnodePathTable) {
		// The three Java formatters are built once, before the loop, for the export locale: SHORT
		// for dates, SHORT date with MEDIUM time for date-times, and MEDIUM for times.
		String localeString = csvExportDTO.getLocaleString();
		Locale locale = LocaleUtil.getLocale(localeString);
		DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
		DateFormat timeInstance = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		DateFormat javaDateFormat = null;

		for (ColumnDTO columnDTO : nodePathTableColumns) {
			// Only the VALUE column is changed. Its value list is edited in place, so the caller's
			// column objects carry the formatted strings.
			if ("VALUE".equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
				List<String> columnValues = columnDTO.getColumnValues();
				if (columnValues != null && columnValues.size() > 0) {
					for (int i = 0; i < columnValues.size(); i++) {
						String value = columnValues.get(i);
						// This lookup sits outside the try block. A format list shorter than the
						// value list therefore throws IndexOutOfBoundsException out of the method
						// instead of being logged.
						String formatName = formatForValueColumnOfnodePathTable.get(i);

						// Rows with an empty format name or an empty value are left as they are.
						if (StringUtil.isEmpty(formatName) || StringUtil.isEmpty(value)) {
							continue;
						}

						try {
							SASFormat sasFormat = FQAFormatFactory.getInstance(formatName, locale);
							if (sasFormat.isDateFormat() || sasFormat.isDateTimeFormat() || sasFormat.isTimeFormat()) {

								// Date, time and date-time entries are parsed as doubles. A date
								// column format of 2 converts the value to a Java Date and applies
								// the locale formatter. A format of 1 applies the SAS format's own
								// text. Any other setting leaves the raw number unchanged.
								if (2 == csvExportDTO.getDateColumnFormat()) {
									// format it with the locale's java date formatter
									if (sasFormat.isDateFormat()) {
										javaDateFormat = dateInstance;
									} else if (sasFormat.isDateTimeFormat()) {
										javaDateFormat = dateTimeInstance;
									} else {
										javaDateFormat = timeInstance;
									}

									String formatJavaDate = javaDateFormat.format(new Date(
													((SASDateTimeFormat) sasFormat).convertToJavaDate(Double.valueOf(value).doubleValue())));
									columnValues.set(i, formatJavaDate.trim());
								} else if (1 == csvExportDTO.getDateColumnFormat()) {
									// export as sas format
									columnValues.set(i, sasFormat.format(Double.valueOf(value)).trim());
								}
							} else if (csvExportDTO.isApplyFormat()) {
								// Non-date formats are applied only when the request asks for
								// formatting. Character formats take the raw string, and all other
								// formats take the value parsed as a double.
								if (sasFormat.isCharacterFormat()) {
									columnValues.set(i, sasFormat.format(value).trim());
								} else {
									columnValues.set(i, sasFormat.format(Double.valueOf(value)).trim());
								}
							}
						} catch (Exception e) {
							// Any failure on one entry, such as an unparseable number or an
							// unknown format, is logged at debug level. That entry keeps its raw
							// text, and the loop moves on to the next row.
							logger.debug("Unable to format VALUE column entry", e);
						}
					}
				}
			}
		}
	}
}
