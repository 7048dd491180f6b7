/*
 * Builds the content for a PDF export of a cluster analysis result and decides the order in which
 * its elements appear. getImageAndTableData fetches the analysis result through the cluster
 * service client, using the first filter/sort entry taken from the export request. It stores the
 * selected cluster's columns under a fixed key, then adds the request's images and/or a detail
 * table depending on the PDF option. The detail table is loaded as a single page whose size comes
 * from configuration, with the request's sort and search criteria turned into table request
 * objects. getOrderOfPDFElements lists those same keys, followed by four fixed
 * additional-information sections. Both injected services are dereferenced without checks, so
 * their setters must run first.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services.ClusterAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl.ClusterAnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClusterAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {
	/**
	 * Log entries from this class are written under the CSV export helper's logger name.
	 */
	private final MfgCommonsLogger logger = LoggerUtil.getLogger(ClusterAnalysisCSVExportHelperService.class);
	private ClusterAnalysisServiceClient clusterAnalysisServiceClient;
	private SWAConfigurationService swaConfigurationService;

	/**
	 * Key for the selected cluster's info table in the result map; it is always first in the
	 * element order, and request tables with this name (ignoring case) are not listed a second
	 * time.
	 */
	private static final String CLUSTER_DETAIL_TABLE_NAME="CLUSTER_DETAIL_TABLE";
	
	/**
	 * Fallback page size for the detail table, used when the configured value does not parse as an
	 * int.
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE=10000;

	/**
	 * Setter injection; the client is used by both getImageAndTableData and
	 * getClusterDetailsTable, so it must be set before either runs.
	 */
	public void setClusterAnalysisServiceClient(ClusterAnalysisServiceClient clusterAnalysisServiceClient) {
		this.clusterAnalysisServiceClient = clusterAnalysisServiceClient;
	}

	@Override
	public String getAnalysisType() {
		return "CLUSTER";
	}
	

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}


	/**
	 * Returns a map from element name to PDF attribute. The cluster info table is always present.
	 * For pdfOptions 0 both images and the detail table are added, for 1 only images, for 2 only
	 * the detail table, and for any other value nothing more. Example: with option 2 and a request
	 * table named "T1", the map holds CLUSTER_DETAIL_TABLE and "T1".
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale)throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<>();
		// Declared outside the try block so that the catch block can log whatever filter/sort DTO
		// was resolved before the failure; it stays null when the criteria map is null or empty.
		Map<String,ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria=null;
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO=null;
		
		ClusterAnalysisResultDTO clusterAnalysisResultDTO;
		try {
			String groupVariableValue=(String)pdfExportDTO.getAdditionalDataValue("groupVariableValue");
			
			String selectedClusterId=(String)pdfExportDTO.getAdditionalDataValue("selectedClusterId");
			
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
			
			//get exportTableFilterAndSortDTO from first entry of Map if available, we will have only one entry here
			if(exportTableFilterAndSortCriteria!=null && exportTableFilterAndSortCriteria.size()>0){
				// Only the first value is used; any further entries in the map are ignored.
				exportTableFilterAndSortDTO=  exportTableFilterAndSortCriteria.values().iterator().next();
				
			}
			
			if(logger.isDebugEnabled()){
				logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			}
			// A null filter/sort DTO is passed through unchanged when no criteria were supplied.
			clusterAnalysisResultDTO=clusterAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), groupVariableValue,selectedClusterId, exportTableFilterAndSortDTO);
			
		} catch (MfgCommonsException e) {
			// Identifies the analysis in the log, then wraps the client failure as a result-read
			// WarrantyException that keeps the original exception as its cause.
			logger.info(" analysisId="+pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId()+", analysisName="+pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName()+", exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR, "Error occurred while fetching cluster analysis result", e);
		}
		
		ClusterDTO clusterDTO=clusterAnalysisResultDTO.getClusterDTO();
		
		//Step1: Get table data
		TableAttributeDTO selectedClusterInfoTable=new TableAttributeDTO();
		// Both flags mark this table as exported with all of its columns and rows.
		selectedClusterInfoTable.setHasAllColumnInclude(true);
		selectedClusterInfoTable.setHasAllRowsInclude(true);
		
		// Columns come straight from the cluster DTO of the result just fetched.
		selectedClusterInfoTable.setColumnDTOs(clusterDTO.getColumns());
		
		selectedClusterInfoTable.setLabel(RB.getStringResource("cluster.analysis.cluster.details.table.label.txt", locale));
		pdfImageAndTableAttributeDTOs.put(CLUSTER_DETAIL_TABLE_NAME, selectedClusterInfoTable);
		
		//Step2: To Get Image Data if required
		if(pdfExportDTO.getPdfOptions()==0 || pdfExportDTO.getPdfOptions()==1 ){
			// Each image is keyed by its own name; an image whose name equals an existing key
			// replaces that entry, including the cluster info table.
			for(ImageAttributeDTO imageAttributeDTO : pdfExportDTO.getImageAttributeList()){
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
			}
		}
		
		//Step3: To Get All table Data if required
		if(pdfExportDTO.getPdfOptions()==0 || pdfExportDTO.getPdfOptions()==2 ){
			// Only the first request table is used, and the list must be non-empty here. Its
			// columns are replaced in place by the fetched page, and its name is passed on as the
			// cluster id.
			TableAttributeDTO tableAttributeDTO = pdfExportDTO.getTableAttributeList().iterator().next();
			
			//clusterDetailTable
			tableAttributeDTO.setColumnDTOs(getClusterDetailsTable(pdfExportDTO, tableAttributeDTO, tableAttributeDTO.getName()));
			pdfImageAndTableAttributeDTOs.put(tableAttributeDTO.getName(), tableAttributeDTO);
		}
	
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Example: one image "chart" and tables "CLUSTER_DETAIL_TABLE" and "details" give
	 * [CLUSTER_DETAIL_TABLE, chart, details], followed by analysis properties, data selection
	 * details, analysis settings and messages, in that order.
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		List<String> returnList =new ArrayList<String>();
		//table information should be first 
		returnList.add(CLUSTER_DETAIL_TABLE_NAME);
		
		Collection<ImageAttributeDTO> imageAttributeList=pdfExportDTO.getImageAttributeList();
		if(imageAttributeList!=null && imageAttributeList.size()>0){
			for(ImageAttributeDTO imageAttributeDTO:imageAttributeList ){
				returnList.add(imageAttributeDTO.getName());
			}
		}
		Collection<TableAttributeDTO> tableAttributeList=pdfExportDTO.getTableAttributeList();
		if(tableAttributeList!=null && tableAttributeList.size()>0){
			for(TableAttributeDTO tableAttributeDTO:tableAttributeList ){
				if (!CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					returnList.add(tableAttributeDTO.getName());
				}
			}
		}
		// add other information at last
		returnList.addAll(Arrays.asList( new String[]{
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
				PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue() 
		}));
		
		
		return returnList;
	}
	
	/**
	 * Fetches the table metadata for the given group value and cluster, then requests one page
	 * from row 0 with the configured size and returns that page's columns. Rows past the page size
	 * are never fetched.
	 */
	private Collection<ColumnDTO> getClusterDetailsTable(PDFExportDTO pdfExportDTO,TableAttributeDTO tableAttributeDTO,String clusterId) throws WarrantyException{
		
		String groupVariableValue=(String)pdfExportDTO.getAdditionalDataValue("groupVariableValue");
		
		TableMetadata tableMetadata = clusterAnalysisServiceClient.fetchClusterAnalysisDetailsResultTableMetadata(pdfExportDTO.getAnalysisVO(), groupVariableValue, clusterId);
		
		
		//create page req
		PageTableRequestDTO pageTableRequestDTO=new PageTableRequestDTO();

		
		DefaultPaginationInformationDTO paginationInformation=new DefaultPaginationInformationDTO();
		// For example, a configured value of "5000" limits the export to rows 0 through 4999.
		paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
		paginationInformation.setStartingRowIndex(0);		
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		// Sort and filter criteria are resolved against the metadata just fetched, so each column
		// name is mapped to that table's column metadata.
		pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(pdfExportDTO,tableAttributeDTO, tableMetadata));
		
		pageTableRequestDTO.setTableFilter(getTableFilter(pdfExportDTO, tableAttributeDTO, tableMetadata));
		
		Page page = clusterAnalysisServiceClient.fetchClusterAnalysisDetailsTablePage(pageTableRequestDTO);
		return page.getColumns();
	}
	
	/**
	 * this will fetch configured max number of record to fetch for Pagination supported table,
	 * if the configured value cannot be parsed, it will return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE
	 * @return
	 */
	private int getConfiguratedMaxRecordToExportForPaginatedTable(){
		String maxRecordStr=swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		try {
			return Integer.parseInt(maxRecordStr);
		} catch (Exception e) {
			logger.error("Unbler to parse value of configured number of records for export, value="+maxRecordStr);
		}
		return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
	}
	
	/**
	 * Turns each export sort criterion into an entry carrying the column metadata looked up by
	 * name, the sort order and the direction code, appended in list order. A null or empty list
	 * yields an empty ColumnSortOrderDTO rather than null.
	 */
	private ColumnSortOrderDTO getColumnSortDTO(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO,TableMetadata tableMetadata) {

		List<ExportSortCriteriaDTO> exportSortCriteriaDTOs = tableAttributeDTO.getSortCriteriaList();
		ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
		// set column names and its order and direction in ColumnSortOrderDTO
		if (exportSortCriteriaDTOs != null && exportSortCriteriaDTOs.size()>0) {

			for (ExportSortCriteriaDTO sortCriteriaDTO : exportSortCriteriaDTOs) {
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
	 * Turns each export search criterion into a column search entry with its column metadata,
	 * words and missing-data flag. Unlike the sort builder, this returns null when there are no
	 * criteria, so the request then carries no table filter.
	 */
	private TableFilterDTO getTableFilter(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO,
			TableMetadata tableMetadata) {
		List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
		if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
			TableFilterDTO filterDTO = new TableFilterDTO();
			ColumnSearchEntryDTO columnSearchEntryDTO = null;
			for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
				columnSearchEntryDTO = new ColumnSearchEntryDTO();

				// set column meta
				columnSearchEntryDTO
						.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));

				// set search option
				if (exportSearchCriteriaDTO.getSearchOption() != null) {
					// A search option is attached only when the criterion has one; otherwise the
					// entry has no option set.
					SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
					searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
					columnSearchEntryDTO.setSearchOption(searchOptionDTO);
				}

				// set search value
				columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());

				// Copies the criterion's flag for excluding rows that have no data in this column.
				columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
				filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
			}
			return filterDTO;
		}
		return null;
	}
}
