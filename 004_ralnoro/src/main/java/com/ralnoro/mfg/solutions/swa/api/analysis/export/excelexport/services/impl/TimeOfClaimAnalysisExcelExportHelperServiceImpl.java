package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.dto.TimeOfClaimAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.services.TimeOfClaimAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Excel export helper for time of claim analysis. It fetches the analysis result once and copies
 * its columns onto the single table being exported.
 */
public class TimeOfClaimAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	/**
	 * Logger
	 */
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(this.getClass());
	
	/**
	 * Must be set through the setter before getTableData runs. A null client fails inside the try
	 * and is reported as a fetch-result WarrantyException.
	 */
	private TimeOfClaimAnalysisServiceClient timeOfClaimAnalysisServiceClient;
	
	/**
	 * Defines method to set time of claim analysis service client for fetching the result table data from server.
	 * @param timeOfClaimAnalysisServiceClient
	 */
	public void setTimeOfClaimAnalysisServiceClient(
			TimeOfClaimAnalysisServiceClient timeOfClaimAnalysisServiceClient) {
		this.timeOfClaimAnalysisServiceClient = timeOfClaimAnalysisServiceClient;
	}

	/**
	 * Defines the method to get Analysis type
	 */
	public String getAnalysisType() {
		return "TIMEOFCLAIM";
	}

	/**
	 * Fetches the table data from the server based on the input in the {@link ExcelExportDTO}
	 */
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException
	{
		
		/**
		 * Get the Analysis DTO
		 */
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		/**
		 * Variable used to take Time of claim result DTO
		 */
		TimeOfClaimAnalysisResultsDTO timeOfClaimAnalysisResultsDTO=null;
		// Declared outside the try so the catch block can log it. It stays null when no filter and
		// sort criteria exist.
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO=null;
		try{
			
			
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria=SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			// Only the first criteria entry is used, so with several the map's iteration order
			// picks it. A null or empty map sends a null filter to the service.
			if(exportTableFilterAndSortCriteria!=null && exportTableFilterAndSortCriteria.size()>0){
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();	
			}
			if(logger.isDebugEnabled()){
				logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			}
			
			timeOfClaimAnalysisResultsDTO = timeOfClaimAnalysisServiceClient.
					fetchAnalysisResult(analysisDTO, exportTableFilterAndSortDTO);

			
		}catch (Exception e) {
			//log the error and throw a warranty exception
			logger.info(" analysisId="+analysisDTO.getAnalysisDescriptor().getId()+", analysisName="+analysisDTO.getAnalysisDescriptor().getName()+", exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			// Any exception, runtime ones included, is rethrown with the original as cause.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		
		/**
		 * Get the first excel table attribute dto as there is only one table for export. Then set the column dto on it
		 */
		ExcelTableAttributeDTO tableAttributeDTO =  excelExportDTO.getExcelTableAttributeDTO().iterator().next();
		
		
		Collection<ColumnDTO> columnDTOs = timeOfClaimAnalysisResultsDTO.getColumns();		
		// The attribute DTO is changed in place, so the caller's ExcelExportDTO sees the columns
		// too. An empty attribute collection throws NoSuchElementException before this, outside
		// the wrapping.
		tableAttributeDTO.setColumnDTOs(columnDTOs);
		
		/**
		 * return the new table attribute dto list
		 */
		return Arrays.asList(tableAttributeDTO);
	
	}
	

}
