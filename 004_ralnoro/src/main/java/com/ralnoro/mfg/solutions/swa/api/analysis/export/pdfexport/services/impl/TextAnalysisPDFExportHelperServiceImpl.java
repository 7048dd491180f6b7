/*
 * Prepares text-analysis content for PDF export. getImageAndTableData fetches the text analysis
 * result for the selected cluster, using the export's filter and sort criteria. It always adds a
 * cluster-detail table built from that result, adds images for pdfOptions 0 or 1, and for 0 or 2
 * fills the first requested table with claim-detail rows from a paginated request built by the
 * private helpers. getOrderOfPDFElements does not look at pdfOptions: it puts the cluster-detail
 * table first, then every image and table name present on the DTO, then four
 * additional-information sections. The page size comes from configuration, with a fixed fallback.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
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
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.ClustersDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.TextAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.services.TextAnalysisServiceClient;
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

public class TextAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {
	
	/**
	 * Element name of the table built from the result's cluster columns; it is always added to the
	 * data map and always ordered first.
	 */
	private static final String CLUSTER_DETAIL_TABLE_NAME = "CLUSTER_DETAIL_TABLE";
	/**
	 * Fallback page size for the claim-details fetch when the configured value is absent or not an
	 * integer.
	 */
	private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 10000;
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	/**
	 * Must be set before use, since it serves both the result fetch and the claim-details metadata
	 * and page fetches.
	 */
	private TextAnalysisServiceClient textAnalysisServiceClient;
	
	/**
	 * Must be set before use, since it supplies the configured page size for the claim-details
	 * fetch.
	 */
	private SWAConfigurationService swaConfigurationService;
	
	/**
	 * @param textAnalysisServiceClient the textAnalysisServiceClient to set
	 */
	public void setTextAnalysisServiceClient(TextAnalysisServiceClient textAnalysisServiceClient) {
		this.textAnalysisServiceClient = textAnalysisServiceClient;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(final PDFExportDTO pdfExportDTO,
			final Locale locale) throws WarrantyException {
		final Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<>();
		// Read from the DTO's additional data and passed to the result fetch as the cluster to
		// show.
		final String selectedClusterId = (String) pdfExportDTO.getAdditionalDataValue("SELECTED_CLUSTER_ID");
		TextAnalysisResultDTO textAnalysisResultDTO;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		try {
			// Only the first filter-and-sort entry returned by the map's iterator is used. With a
			// null or empty map, the fetch gets null criteria.
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
			if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			}
			
			textAnalysisResultDTO = textAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), selectedClusterId, exportTableFilterAndSortDTO);
		} catch(MfgCommonsException e) {
			// Only MfgCommonsException is caught here. The analysis id, name and criteria are
			// logged before the error is rethrown as a WarrantyException with the result-read
			// error code.
			logger.info(" analysisId=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId() + ", analysisName=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
												"Error occurred while fetching text analysis result", e);
		}
		final ClustersDTO clustersDTO = textAnalysisResultDTO.getClustersDTO();
		// Built fresh on every call, with all columns and rows included and a label resolved for
		// the caller's locale, regardless of pdfOptions.
		final TableAttributeDTO selectedClusterInfoTable = new TableAttributeDTO();
		selectedClusterInfoTable.setHasAllColumnInclude(true);
		selectedClusterInfoTable.setHasAllRowsInclude(true);
		selectedClusterInfoTable.setColumnDTOs(clustersDTO.getColumns());
		selectedClusterInfoTable.setLabel(RB.getStringResource("text.analysis.cluster.details.table.label.txt", locale));
		pdfImageAndTableAttributeDTOs.put(CLUSTER_DETAIL_TABLE_NAME, selectedClusterInfoTable);
		
		if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
			for (final ImageAttributeDTO imageAttributeDTO: pdfExportDTO.getImageAttributeList()) {
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
			}
		}
		if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
			// Only the first table attribute is filled; any further entries are neither fetched
			// nor added. The list must hold at least one entry, because iterator().next() throws
			// NoSuchElementException on an empty collection.
			final TableAttributeDTO tableAttributeDTO = pdfExportDTO.getTableAttributeList().iterator().next();
			// The table's name is passed as the cluster id for the claim-details fetch.
			tableAttributeDTO.setColumnDTOs(getClaimDetailsTable(pdfExportDTO, tableAttributeDTO, tableAttributeDTO.getName()));
			pdfImageAndTableAttributeDTOs.put(tableAttributeDTO.getName(), tableAttributeDTO);
		}

		return pdfImageAndTableAttributeDTOs;
	}

	@Override
	public List<String> getOrderOfPDFElements (final PDFExportDTO pdfExportDTO) {
		final List<String> returnList = new ArrayList<>();
		// Added first unconditionally, matching the table that getImageAndTableData always builds.
		returnList.add(CLUSTER_DETAIL_TABLE_NAME);
		final Collection<ImageAttributeDTO> imageAttributeList = pdfExportDTO.getImageAttributeList();
		// Null or empty image and table lists are skipped rather than iterated.
		if(imageAttributeList != null&&imageAttributeList.size() > 0) {
			for (final ImageAttributeDTO imageAttributeDTO : imageAttributeList) {
				returnList.add(imageAttributeDTO.getName());
			}
		}
		final Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
		if(tableAttributeList != null && tableAttributeList.size() > 0) {
			for (final TableAttributeDTO tableAttributeDTO : tableAttributeList) {
				// A table whose name matches the cluster-detail table, compared ignoring case, is
				// skipped so that table appears only once, at the top.
				if(!CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
					returnList.add(tableAttributeDTO.getName());
				}
			}
		}
		//add additional info to bottom of text analysis export
		returnList.addAll(Arrays.asList(
				new String[] {PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
						PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
						PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
						PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue()}));
		return returnList;
	}

	/**
	 * Fetches claim-detail rows in one request. The table metadata for the cluster id resolves the
	 * column names used by the sort and filter builders. The page starts at row 0 with the
	 * configured size, so at most that many rows come back, e.g. 10000 with the fallback. Returns
	 * the page's columns.
	 */
	private Collection<ColumnDTO> getClaimDetailsTable(final PDFExportDTO pdfExportDTO, final TableAttributeDTO tableAttributeDTO, final String clusterId) throws WarrantyException {
		
		final TableMetadata tableMetadata = textAnalysisServiceClient.fetchClaimDetailsResultTableMetadata(pdfExportDTO.getAnalysisVO(), clusterId);
		final PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		final DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
		paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
		paginationInformation.setStartingRowIndex(0); //Always get first page of the paginated rows because we want to get all configured number of rows
		
		pageTableRequestDTO.setPaginationInformation(paginationInformation);
		pageTableRequestDTO.setTableMetadata(tableMetadata);
		// The metadata must be fetched before these calls, because both builders look up column
		// metadata by name in it.
		pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(pdfExportDTO, tableAttributeDTO, tableMetadata));
		pageTableRequestDTO.setTableFilter(getTableFilter(pdfExportDTO, tableAttributeDTO, tableMetadata));
		
		final Page page = textAnalysisServiceClient.fetchClaimDetailsResultTablePage(pageTableRequestDTO);
		return page.getColumns();
	}
	
	private int getConfiguratedMaxRecordToExportForPaginatedTable() {
		// Parses the configured row limit. A missing value makes Integer.parseInt throw
		// NumberFormatException just as a non-numeric one does, so both log an error and return
		// 10000. A value of "500" returns 500; the parsed value is not range-checked.
		final String maxRecordStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
		int maxRecord = MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
		try {
			maxRecord = Integer.parseInt(maxRecordStr);
		} catch(Exception e) {
			logger.error("Unbler to parse value of configured number of records for export, value=" + maxRecordStr);
		}
		return maxRecord;
	}

	/**
	 * Converts each export sort criterion, in list order, into an entry holding the column's
	 * metadata, its sort order and a direction coded from the criterion. With no criteria it
	 * returns an empty sort order rather than null.
	 */
	private ColumnSortOrderDTO getColumnSortDTO(final PDFExportDTO pdfExportDTO, final TableAttributeDTO tableAttributeDTO, final TableMetadata tableMetadata) {
		final List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
		final ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
		if(sortCriteriaList != null && sortCriteriaList.size() > 0) {
			for(final ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
				final ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
				columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO.getColumnName()));
				columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
				final SortDirectionDTO sortDirectionDTO = new SortDirectionDTO();
				sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
				columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
				columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
			}
		}
		return columnSortOrderDTO;
	}
	
	/**
	 * Builds one search entry per export criterion, holding the column metadata, words and
	 * missing-data flag; a search option is set only when the criterion has one. Returns null, not
	 * an empty filter, when there are no criteria.
	 */
	private TableFilterDTO getTableFilter(final PDFExportDTO pdfExportDTO, final TableAttributeDTO tableAttributeDTO, final TableMetadata tableMetadata) {
		final List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
		if(searchCriteriaList != null && searchCriteriaList.size() > 0) {
			final TableFilterDTO filterDTO = new TableFilterDTO();
			for(final ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
				final ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
				columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));
				if(exportSearchCriteriaDTO.getSearchOption() != null) {
					final SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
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

	@Override
	public String getAnalysisType() {
		// Identifies the analysis type this helper serves.
		return "TEXTANALYSIS";
	}

}
