/*
 * Exports tables of a text analysis. The cluster detail table comes whole from a single fetch.
 * Every other table name is taken as a selected cluster id whose claim details are exported page
 * by page. For those tables, getPaginationDetails fetches the claim-detail table metadata.
 * getColumnDTOs then fetches one page, using the page request stored in the request's
 * additionalData, and writes the page's row count back into that map. The client must be injected
 * through its setter before any call.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.TextAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.services.TextAnalysisServiceClient;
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
 * This class acts as helper service for Text Analysis CSV export operation.
 * 
 */
public class TextAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	/**
	 * This is the only table name given special handling, and every comparison with it ignores
	 * case. Any other name is treated as a cluster id.
	 */
	private static final String CLUSTER_DETAIL_TABLE_NAME = "CLUSTER_DETAIL_TABLE";
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private TextAnalysisServiceClient textAnalysisServiceClient;

	public void setTextAnalysisServiceClient(TextAnalysisServiceClient textAnalysisServiceClient) {
		this.textAnalysisServiceClient = textAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// Only the cluster table reports itself as not paginated.
		if(CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
			//Pagination is not supported for the cluster table
			return  false;
		}
		 
		return true;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
		if(CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
			//Pagination is not supported for the cluster table, just return null
			return  null;
		}
		
		// The table name itself is the selected cluster id. For example, a table named "7"
		// requests the claim-detail metadata for cluster "7".
		String selectedClusterId = csvExportDTO.getTableName();
		
		//Fetch the Claim details pagination metadata from the analysis service
		return textAnalysisServiceClient.fetchClaimDetailsResultTableMetadata(csvExportDTO.getAnalysisDTO(), selectedClusterId);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService#getColumnDTOs(com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO)
	 */
	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		
		if(CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
			TextAnalysisResultDTO textAnalysisResultDTO = null;
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
			try {

				// The criteria map is built for the whole export, but only the entry keyed by the
				// request's table name is passed on.
				exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);

				if (logger.isDebugEnabled()) {
					logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
				}

				textAnalysisResultDTO = textAnalysisServiceClient.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(),exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
			} catch (MfgCommonsException e) {
				logger.info(" analysisId="
						+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
								.getId()
						+ ", analysisName="
						+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
								.getName()
						+ ", exportTableFilterAndSortCriteria="
						+ exportTableFilterAndSortCriteria);
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
						"Error occurred while fetching text analysis result", e);
			}
			// Only the clusters section's columns are returned. The rest of the fetched result is
			// not used here.
			return textAnalysisResultDTO.getClustersDTO().getColumns();
		}
				
		//Otherwise fetch a page of the claim details table
		return getClaimDetailsTable(csvExportDTO);
	}
	
	/**
	 * Builds a page request from fixed keys in additionalData, and each key must hold the type it
	 * is cast to. START_INDEX must be present, since it is unboxed.
	 */
	private Collection<ColumnDTO> getClaimDetailsTable(CSVExportDTO csvExportDTO) throws WarrantyException {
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
		
		Page page = textAnalysisServiceClient.fetchClaimDetailsResultTablePage(pageTableRequestDTO);

		//Update the pagination information that we are passing as an input based on the paged result
		additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount())); 
				
		// The row count has already been stored in the caller's map under CURRENT_ROW_COUNT, so it
		// can be read there after the return.
		return page.getColumns();	
	}

	@Override
	public String getAnalysisType() {
		return "TEXTANALYSIS";
	}
}
