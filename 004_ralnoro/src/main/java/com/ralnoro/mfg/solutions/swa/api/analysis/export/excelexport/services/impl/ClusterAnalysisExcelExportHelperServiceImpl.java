/*
 * Builds the two tables of a cluster analysis Excel export. getTableData fetches the analysis
 * result through the cluster analysis client, using one export filter/sort entry, and turns the
 * result's cluster columns into a summary table with all rows and columns included. It then fills
 * the first requested table, the details table, by fetching one page whose request is built from
 * that table's own sort and search criteria and the configured row limit. Both injected
 * collaborators must be set through their setters before getTableData is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services.ClusterAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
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
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClusterAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService{
	/**
	 * Used for the debug trace of the criteria, the context of a failed result fetch and an
	 * unparseable row limit.
	 */
	private final MfgCommonsLogger logger =LoggerUtil.getLogger(ClusterAnalysisExcelExportHelperServiceImpl.class);
	
	/**
	 * Page size for the details table whenever the configured export row limit cannot be parsed as
	 * an integer.
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 100;

	/**
	 * Injected through its setter. It supplies the cluster result, the details table metadata and
	 * the details table page, so it must be set before getTableData.
	 */
	private ClusterAnalysisServiceClient clusterAnalysisServiceClient ;
	
	/**
	 * Injected through its setter. It supplies the configured row limit for exporting paginated
	 * tables.
	 */
	private SWAConfigurationService swaConfigurationService;
	
	
	/**
	 * @param clusterAnalysisServiceClient the clusterAnalysisServiceClient to set
	 */
	public void setClusterAnalysisServiceClient(
			ClusterAnalysisServiceClient clusterAnalysisServiceClient) {
		this.clusterAnalysisServiceClient = clusterAnalysisServiceClient;
	}
	
	
	/**
	 * @param swaConfigurationService the swaConfigurationService to set
	 */
	public void setSwaConfigurationService(
			SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}


	@Override
	public String getAnalysisType(){
		return "CLUSTER";
	}
	
	
	@Override
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		
		 // The request must hold at least one table attribute. The first one in iteration order is
		 // taken as the details table, and an empty collection makes next() throw
		 // NoSuchElementException.
		 ExcelTableAttributeDTO clusterDetailsTable= excelExportDTO.getExcelTableAttributeDTO().iterator().next();
		 ClusterAnalysisResultDTO clusterAnalysisResultDTO = null;
		 
		 ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		  
		 // May be null or empty, in which case the result is fetched with a null filter/sort
		 // entry.
		 Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria  = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
		  
		 try {
			 // Only one entry's criteria feed the result fetch. With several entries, the one
			 // chosen follows the map's iteration order.
			 if(exportTableFilterAndSortCriteria!=null && exportTableFilterAndSortCriteria.size()>0){
				 exportTableFilterAndSortDTO = (exportTableFilterAndSortCriteria.values().iterator()).next();
			 }

			 if(logger.isDebugEnabled()){
				 logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			 }
			 
			 Map<String, Object> additionalData = excelExportDTO.getAdditionalData();
		
			 // Both values are read as strings from the request's additional data. A missing key
			 // yields null, which is passed on to the client as is.
			 String groupVariableValue = (String) additionalData.get("groupVariableValue");
			 String selectedClusterId = (String) additionalData.get("selectedClusterId");
		
			 clusterAnalysisResultDTO = clusterAnalysisServiceClient.fetchAnalysisResult(excelExportDTO.getAnalysisDTO(), groupVariableValue, selectedClusterId, exportTableFilterAndSortDTO);
		} catch (MfgCommonsException e) {
			logger.info(" analysisId="+excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
					   +", analysisName="+excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
					   +", exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			
			 throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,"Error occurred while fetching cluster analysis result",e);
		}
		
		 // The request's locale picks the localized label of the cluster summary table.
		 Locale locale = LocaleUtil.getLocale(excelExportDTO.getLocaleString());
		 ExcelTableAttributeDTO clusterTable = new ExcelTableAttributeDTO(RB.getStringResource("cluster.analysis.cluster.details.table.label.txt", locale), clusterAnalysisResultDTO.getClusterDTO().getColumns());
		 // The summary table is exported whole, with every column and every row of the fetched
		 // cluster result.
		 clusterTable.setHasAllColumnInclude(true);
		 clusterTable.setHasAllRowsInclude(true);
		 
		 // the details table name carries the cluster id
		 clusterDetailsTable.setColumnDTOs(getClusterAnalysisDetailsTable(excelExportDTO, clusterDetailsTable, clusterDetailsTable.getTableName()));
		 // Summary table first, details table second. The details table is the same object taken
		 // from the request, now carrying the fetched page's columns.
		 return Arrays.asList(clusterTable, clusterDetailsTable);
	}


	/**
	 * Fetches the details table's metadata for the group value and cluster id, then requests only
	 * its first page, starting at row 0 with the configured page size. At most that many rows are
	 * exported: with a limit of 500, a details table of 1200 rows yields rows 0 to 499.
	 */
	private Collection<ColumnDTO> getClusterAnalysisDetailsTable(ExcelExportDTO excelExportDTO, 
							ExcelTableAttributeDTO tableAttributeDTO, String clusterId) throws WarrantyException {
		Map<String, Object> additionalData = excelExportDTO.getAdditionalData();
		 // A null additional-data map is tolerated here and gives a null group value.
		 String groupVariableValue =  additionalData!=null? (String) additionalData.get("groupVariableValue"):null;
		 TableMetadata tableMetadata = 
				 clusterAnalysisServiceClient.fetchClusterAnalysisDetailsResultTableMetadata(excelExportDTO.getAnalysisDTO(), groupVariableValue, clusterId);
		 
		 PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		 DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		 paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
		 paginationInformation.setStartingRowIndex(0);
		 pageTableRequestDTO.setPaginationInformation(paginationInformation);
		 // The metadata is set on the request and is also used below to resolve sort and filter
		 // column names, so it must be fetched first.
		 pageTableRequestDTO.setTableMetadata(tableMetadata);
		 
		 //set column sort order
		 pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(excelExportDTO, tableAttributeDTO, tableMetadata));
		 
		 //set table filter
		 pageTableRequestDTO.setTableFilter(getTableFilter(excelExportDTO, tableAttributeDTO, tableMetadata));
		 Page page = clusterAnalysisServiceClient.fetchClusterAnalysisDetailsTablePage(pageTableRequestDTO);
		 return page.getColumns();
	}


	/**
	 * Converts the table's export sort criteria into a ColumnSortOrderDTO, one entry per criterion
	 * in list order. Each entry has the column metadata looked up by name, the criterion's sort
	 * order and a direction carrying its direction code. With no criteria it returns an empty,
	 * non-null sort order.
	 */
	private ColumnSortOrderDTO getColumnSortDTO(ExcelExportDTO excelExportDTO,
			ExcelTableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {
		
		List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
		ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
		if(sortCriteriaList!=null && sortCriteriaList.size()>0){
			ColumnSortOrderEntryDTO columnSortOrderEntryDTO = null;
			for (ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
				columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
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
	 * Converts the table's search criteria into a TableFilterDTO with one column search entry per
	 * criterion. It returns null when there are none, so the page request then carries no filter.
	 */
	private TableFilterDTO getTableFilter(ExcelExportDTO excelExportDTO, ExcelTableAttributeDTO tableAttributeDTO,
			TableMetadata tableMetadata) {
		
		List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
		
		if(searchCriteriaList==null ||searchCriteriaList.size()==0) return null;
		
		TableFilterDTO filterDTO = new TableFilterDTO();
		
		for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
			ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
			columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));
			// The search option is set only when the criterion has one; otherwise it is left unset
			// on the entry.
			if(exportSearchCriteriaDTO.getSearchOption()!=null){
				SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
				searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
				columnSearchEntryDTO.setSearchOption(searchOptionDTO);
			}
			// The criterion's values become the search words, and its exclude-missing-data flag is
			// copied unchanged.
			columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
			columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
			filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
		}
		return filterDTO;
	}


	/**
	 * Reads the configured row limit for paginated-table export and parses it. Any value parseInt
	 * rejects, such as null, "abc" or "1.5", is logged and replaced by 100, while a configured
	 * "250" gives a page size of 250.
	 */
	private int getConfiguratedMaxRecordToExportForPaginatedTable(){
		String maxRecordStr  = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		try {
			return Integer.parseInt(maxRecordStr);
		} catch (Exception e) {
			logger.error("Unable to parse value of configured number of records for export, value="+maxRecordStr);
		}
		return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
	}
}
