package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto.TrendByExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Excel export helper for trend by exposure analysis. It exports one table whose columns come from
 * the fetched result.
 */
public class TrendByExposureAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	/**
	 * Logger
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	private TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient;
	
	/**
	 * Defines method to set trend by exposure analysis service client for fetching the result table data from server.
	 * @param trendByExposureAnalysisServiceClient
	 */
	public void setTrendByExposureAnalysisServiceClient(
			TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient) {
		this.trendByExposureAnalysisServiceClient = trendByExposureAnalysisServiceClient;
	}

	/**
	 * Defines the method to get Analysis type
	 */
	public String getAnalysisType() {
		return "TRENDEXP";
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
		
		TrendByExposureAnalysisResultDTO trendByExposureAnalysisResultDTO=null;
		
		// Declared outside the try so the catch block can log the filter, which stays null when no
		// criteria exist.
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria=null;
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO=null;
		try{
			
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			// Only the first criteria entry is used, so with several the map's iteration order
			// picks it. A null or empty map sends a null filter to the service.
			if(exportTableFilterAndSortCriteria!=null && exportTableFilterAndSortCriteria.size()>0){
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();	
			}
			if(logger.isDebugEnabled()){
				logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			}
			
			trendByExposureAnalysisResultDTO = trendByExposureAnalysisServiceClient.
					fetchAnalysisResult(analysisDTO, exportTableFilterAndSortDTO);
			
		}catch (Exception e) {
			//log the error and throw a warranty exception
			logger.info(" analysisId="+analysisDTO.getAnalysisDescriptor().getId()+", analysisName="+analysisDTO.getAnalysisDescriptor().getName()+", exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
			// Any exception, runtime ones included, is rethrown with the original as cause.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}		
		
		// A null result fails here with a NullPointerException, outside the WarrantyException
		// wrapping.
		Collection<ColumnDTO> columnDTOs = trendByExposureAnalysisResultDTO.getColumns();
		
		/**
		 * Get the first excel table attribute dto as there is only one table for export. Then set the column dto on it
		 */
		ExcelTableAttributeDTO tableAttributeDTO =  excelExportDTO.getExcelTableAttributeDTO().iterator().next();		
		// Only the first attribute DTO gets columns and is returned. Any others are dropped from
		// the result, and an empty collection throws NoSuchElementException on the line above.
		tableAttributeDTO.setColumnDTOs(columnDTOs);
		
		/**
		 * return the new table attribute dto list
		 */
		return Arrays.asList(tableAttributeDTO);
	}
	
}
