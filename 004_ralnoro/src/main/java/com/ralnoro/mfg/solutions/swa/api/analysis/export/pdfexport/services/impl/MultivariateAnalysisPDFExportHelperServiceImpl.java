/*
 * Builds the set of PDF elements for exporting a multivariate analysis, keyed by element name.
 * Requested images are passed through as they are. Tables get their columns filled from one
 * analysis-result fetch that applies the request's filter and sort criteria, and the VALUE column
 * of the node path table is formatted row by row. The summary table is fetched separately as a
 * single page, sized by configuration and using that table's own sort and search criteria. Both
 * injected clients must be set before a call, and getAnalysisType supplies the key under which
 * PDFExportServiceClientImpl registers and looks up this helper.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.ImportanceListResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.LeafNodeResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.MultivariateAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services.MultivariateAnalysisServiceClient;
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

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides implementation of {@link AnalysisPDFExportHelperService} for type 'MULTIVARIATE'
 */
public class MultivariateAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	/**
	 * Importance list table name
	 */
	private static final String IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
	
	/**
	 * Leaf node table name
	 */
	private static final String LEAF_NODE_TABLE_NAME = "LEAF_NODE_TABLE";
	
	/**
	 * Node path table
	 */
	private static final String NODE_PATH_TABLE_NAME = "NODE_PATH_TABLE";
	
	/**
	 * Leaf node chart name
	 */
	private static final String LEAF_NODE_CHART_NAME = "LEAF_CHART";
	
	/**
	 * Summary table name
	 */
	private static final String SUMMARY_TABLE_NAME = "SUMMARY_TABLE";
	
	/**
	 * Decision tree chart name
	 */
	private static final String DECISION_TREE_CHART_NAME = "DECISION_TREE_CHART";
	
	/**
	 * Default maximum number of records to fetch for paginated table, used when the configured value cannot be parsed
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 10000;	
	
	/**
	 * Multivariate analysis service client
	 */
	private MultivariateAnalysisServiceClient multivariateAnalysisServiceClient;
	
	/**
	 * {@link SWAConfigurationService} to get <code>MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE</code> value  
	 */
	private SWAConfigurationService swaConfigurationService;
	
	/**
	 * Set expected <code>multivariateAnalysisServiceClient</code>
	 * @param multivariateAnalysisServiceClient the multivariateAnalysisServiceClient to set
	 */
	public void setMultivariateAnalysisServiceClient(MultivariateAnalysisServiceClient multivariateAnalysisServiceClient) {
		// Used by both the full result fetch and the summary table calls, and dereferenced without
		// a null check, so it must be set before getImageAndTableData runs.
		this.multivariateAnalysisServiceClient = multivariateAnalysisServiceClient;
	}

	/**
	 * @param swaConfigurationService the swaConfigurationService to set
	 */
	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		// Read only while building the summary table page request, to get its page size.
		this.swaConfigurationService = swaConfigurationService;
	}

	/**
	 * The PDF option value decides what is filled in. Images are copied for 0 and 1, and tables
	 * are built for 0 and 2. Any other value returns an empty map.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		// Images are put first and tables after, so a table whose name equals an image name
		// replaces that image in the map.
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		
		// pdf option 0: images and tables, 1: images only, 2: tables only
		if(pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
			// Each image is keyed by its own name, with no lookup or change.
			for(ImageAttributeDTO imageAttributeDTO : pdfExportDTO.getImageAttributeList()) {
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
			}
		}
		
		// A single result fetch serves every table entry below, so all tables share the same
		// criteria map built from the request.
		if(pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
			// Starts as null so the catch block can still log it when building the criteria itself
			// is what threw.
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
			MultivariateAnalysisResultDTO multivariateAnalysisResultDTO;
			// Any exception from building the criteria or from the fetch is wrapped in a
			// WarrantyException with the fetch-result code, keeping the original as the cause.
			try {
				exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
				if(logger.isDebugEnabled()) {
					logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
				}
				multivariateAnalysisResultDTO = multivariateAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), exportTableFilterAndSortCriteria);
			} catch (Exception e) {
				// Records the analysis id, the name and the criteria (null if criteria building
				// failed) before rethrowing, so the failing request can be identified.
				logger.info(" analysisId="+pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId()+", analysisName="+pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName()+
						", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
			}
			
			// Both sub-results are taken once and reused for every matching table below.
			ImportanceListResultDTO importanceListResultDTO = multivariateAnalysisResultDTO.getImportanceListResultDTO();
			LeafNodeResultDTO leafNodeResultDTO = multivariateAnalysisResultDTO.getLeafNodeResultDTO();
			
			Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
			// Table names are matched without regard to case. A table whose name matches none of
			// the four constants is still put in the map with its existing columns unchanged.
			for(TableAttributeDTO tableAttributeDTO : tableAttributeList) {
				if(IMPORTANCE_LIST_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					tableAttributeDTO.setColumnDTOs(importanceListResultDTO.getImportanceListTableColumns());
				} else if(LEAF_NODE_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					tableAttributeDTO.setColumnDTOs(leafNodeResultDTO.getLeafNodeTableColumns());
				} else if(NODE_PATH_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					// Format the output of VALUE column in nodePath based on the value of FORMAT.
					Collection<ColumnDTO> nodePathTableColumns = leafNodeResultDTO.getNodePathTableColumns();
					// Holds one format name per row of the VALUE column, matched by index.
					List<String> formatForValueColumnOfnodePathTable = leafNodeResultDTO.getFormatForValueColumnOfnodePathTable();  
					// Rewrites the values of the result's own column collection in place, and that
					// same collection is then set on the table attribute.
					formatNodePathValueColumn(nodePathTableColumns, formatForValueColumnOfnodePathTable, locale);
					tableAttributeDTO.setColumnDTOs(nodePathTableColumns);
				} else if(SUMMARY_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					// summary table columns are fetched page-wise with the table's own sort and filter criteria
					tableAttributeDTO.setColumnDTOs(getSummaryTableColumns(pdfExportDTO, tableAttributeDTO));
				}
				
				// The key is the request's name as sent, not the constant, so its case follows the
				// caller.
				pdfImageAndTableAttributeDTOs.put(tableAttributeDTO.getName(), tableAttributeDTO);
			}
		}
		
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Returns the same fixed sequence whatever the argument: analysis tables and charts first,
	 * then the four additional-information sections. The chart names are expected to match image
	 * names sent in the request.
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		return Arrays.asList(IMPORTANCE_LIST_TABLE_NAME, LEAF_NODE_CHART_NAME, LEAF_NODE_TABLE_NAME,
				NODE_PATH_TABLE_NAME, DECISION_TREE_CHART_NAME, SUMMARY_TABLE_NAME, 
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(), PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(), 
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(), PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue());
	}

	/**
	 * PDFExportServiceClientImpl keys its helper map by this value and looks it up by the analysis
	 * descriptor type.
	 */
	@Override
	public String getAnalysisType() {
		return "MULTIVARIATE";
	}

	/**
	 * Get summary table columns by fetching a page of the summary table result
	 * @param pdfExportDTO containing pdf attribute
	 * @param tableAttributeDTO containing table attribute
	 * @return list of columns in summary table
	 * @throws WarrantyException in case of any exception getting column details 
	 */
	private Collection<ColumnDTO> getSummaryTableColumns(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO) throws WarrantyException {
		// Metadata is fetched first because both the sort entries and the search entries resolve
		// column names through it.
		TableMetadata tableMetadata = multivariateAnalysisServiceClient.fetchSummaryTableResultMetadata(pdfExportDTO.getAnalysisVO());
		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		
		DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		// Only the first page is requested, starting at row 0. With a configured value of 500,
		// rows 0 to 499 are fetched and any later rows are left out of the export.
		paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
		paginationInformation.setStartingRowIndex(0);
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		
		// Always set, even when empty, because getColumnSortDTO returns an empty sort order rather
		// than null.
		pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(pdfExportDTO, tableAttributeDTO, tableMetadata));
		
		// May be null when the table has no search criteria, which leaves the page request
		// unfiltered.
		pageTableRequestDTO.setTableFilter(getTableFilter(pdfExportDTO, tableAttributeDTO, tableMetadata));
		
		// Only the page's columns are kept; any other page data is dropped.
		Page page = multivariateAnalysisServiceClient.fetchSummaryTableResultTablePage(pageTableRequestDTO);
		return page.getColumns();
	}

	/**
	 * Get column sort order    
	 * @param pdfExportDTO containing pdf attribute
	 * @param tableAttributeDTO containing table attribute
	 * @return is column sort order for given <code>tableMetadata</code>
	 */
	private ColumnSortOrderDTO getColumnSortDTO(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {
		// A null or empty criteria list yields a ColumnSortOrderDTO with no entries. Entries are
		// added in list order, each carrying its own order number.
		List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
		ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO(); 
		if(sortCriteriaList != null && sortCriteriaList.size() > 0) {
			for(ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
				ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
				// Maps the criteria column name to the column metadata held in the summary table
				// metadata.
				columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO.getColumnName()));
				columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
				
				SortDirectionDTO sortDirectionDTO = new SortDirectionDTO();
				// The direction is passed on as the code from the request, with no check against
				// known directions.
				sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
				columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
				
				//add columnSortOrderEntryDTO to columnSortOrderDTO
				columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
				
			}
			
		}
		return columnSortOrderDTO;
	}

	/**
	 * Get table filter option 
	 * @param pdfExportDTO containing pdf attribute
	 * @param tableAttributeDTO containing table attribute
	 * @return table filter option
	 */
	private TableFilterDTO getTableFilter(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {
		// Unlike the sort order, this returns null rather than an empty filter when there are no
		// criteria.
		List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
		
		if(searchCriteriaList != null && searchCriteriaList.size() > 0) {
			TableFilterDTO filterDTO = new TableFilterDTO();
			for(ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
				ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
				columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));
				// The search option is attached only when the request gives one; otherwise the
				// entry carries none.
				if(exportSearchCriteriaDTO.getSearchOption() != null) {
					SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
					searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
					columnSearchEntryDTO.setSearchOption(searchOptionDTO);
				}
				
				// The criteria values become the entry's search words, and the
				// exclude-missing-data flag is copied across unchanged.
				columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
				columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
				
				filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
			}
			return filterDTO;
		} else {
			return null;
		}
	}

	/**
	 * Get configurated maximum record to fetch for paginated table
	 * @return configurated maximum record to fetch for paginated table
	 */
	private int getConfiguratedMaxRecordToExportForPaginatedTable() {
		// May return null or any text; every case is handled by the parse below.
		String maxRecordStr =  swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		try {
			// A value such as "2500" gives 2500. Null, blank or non-numeric text makes parseInt
			// throw, which is caught below. A parsable zero or negative number is returned as it
			// is.
			return Integer.parseInt(maxRecordStr);
		} catch (Exception e) {
			// The raw configured value is logged so an invalid setting can be found.
			logger.error("Unbler to parse value of configured number of records for export, value="+ maxRecordStr);
			// Falls back to 10000 rows per summary table export.
			return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
		}
	}

	/**
	 * Format {@link ColumnDTO} from <code>nodePathTableColumns</code> having {@link ColumnMetadata}'s name value as <b>VALUE</b>
	 * based on collection <code>formatForValueColumnOfnodePathTable</code>
	 * @param nodePathTableColumns to format it.
	 * @param formatForValueColumnOfnodePathTable holding format name for each row of VALUE column value
	 * @param locale initialized formatter factory with
	 */
	private void formatNodePathValueColumn(Collection<ColumnDTO> nodePathTableColumns, List<String> formatForValueColumnOfnodePathTable, Locale locale) {
		// Only columns whose metadata name is VALUE, in any case, are changed; all other columns
		// are left as they are.
		for(ColumnDTO columnDTO : nodePathTableColumns) {
			if("VALUE".equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
				
				// format values using formatName 
				List<String> columnValues = columnDTO.getColumnValues();
				// A null or empty values list is skipped, so the format list is not read at all.
				if(columnValues != null && columnValues.size() > 0) {
			        for(int i=0; i<columnValues.size(); i++) {
			        	String value = columnValues.get(i);
			        	// The format list must have at least as many entries as there are values,
			        	// since index i is read here, outside the try block.
			        	String formatName = formatForValueColumnOfnodePathTable.get(i);
			        	// A row with an empty format name or an empty value keeps its raw value.
			        	if(!StringUtil.isEmpty(formatName) && !StringUtil.isEmpty(value)) {
				        	try {
				        		// A formatter is resolved for each row, using the export locale,
				        		// because rows may use different formats.
				        		SASFormat sasFormat = FQAFormatFactory.getInstance(formatName, locale);
				        		
				        		// character formats take the raw value, numeric formats the value parsed as a number
				        		if(sasFormat.isCharacterFormat()) {
				        			// Character formats are given the raw string; the result is
				        			// trimmed to drop format padding.
				        			columnValues.set(i, sasFormat.format(value).trim());
				        		} else {
				        			// Numeric formats need a number, so "12.5" is parsed to 12.5
				        			// before formatting. Text that is not numeric throws here and
				        			// is caught below.
				        			columnValues.set(i, sasFormat.format(Double.valueOf(value)).trim());
				        		}
			        		} catch (Exception e) {
				        		// On any formatting failure, whether an unknown format or an
				        		// unparsable number, the row keeps its raw value and the export
				        		// continues.
				        		logger.debug("Unable to format VALUE column entry", e);
			        		}
			        	}
				    }
				}
			}
		}
	}
	
}
