package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartGroupResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendControlAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services.TrendControlAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Excel export helper for trend analysis. Unlike the single-table helpers, it fills several
 * tables: one trend table and one control table per control chart group.
 */
public class TrendAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	/**
	 * Logger
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	/**
	 * Attribute DTOs must use exactly this name to receive the trend chart columns.
	 */
	private static final String TREND_TABLE_NAME = "TREND_TABLE";
	
	/**
	 * Control table names are the group variable value plus this suffix, so group "A" maps to
	 * "A_CONTROL_TABLE". The attribute DTOs must use the same names to receive columns.
	 */
	private static final String CONTROL_TABLE_NAME_SUFFIX = "_CONTROL_TABLE";
	
	private TrendControlAnalysisServiceClient trendControlAnalysisServiceClient;
	

	/**
	 * Defines method to set trend control analysis service client for fetching the result table data from server.
	 * @param trendControlAnalysisServiceClient
	 */
	public void setTrendControlAnalysisServiceClient(
			TrendControlAnalysisServiceClient trendControlAnalysisServiceClient) {
		this.trendControlAnalysisServiceClient = trendControlAnalysisServiceClient;
	}

	/**
	 * Defines the method to get Analysis type
	 */
	public String getAnalysisType() {
		return "TREND";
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
		 * Variable used to take Trend control analysis result DTO
		 */
		TrendControlAnalysisResultDTO trendControlAnalysisResultDTO=null;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria=null;
		try{
			
			// The whole criteria map is passed to the service, not only its first entry as in the
			// single-table helpers.
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			if(logger.isDebugEnabled()){
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			trendControlAnalysisResultDTO = trendControlAnalysisServiceClient.
					fetchAnalysisResult(analysisDTO, exportTableFilterAndSortCriteria);
		}catch (Exception e) {
			//log the error and throw a warranty exception
			logger.info(" analysisId="+analysisDTO.getAnalysisDescriptor().getId()+", analysisName="+analysisDTO.getAnalysisDescriptor().getName()+", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			// Any exception, runtime ones included, is rethrown with the original as cause.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		 
		// A null result or a null chart part fails here with a NullPointerException, outside the
		// WarrantyException wrapping.
		TrendChartResultDTO trendChartResultDTO = trendControlAnalysisResultDTO.getTrendChartResultDTO();
		ControlChartResultDTO controlChartResultDTO = trendControlAnalysisResultDTO.getControlChartResultDTO();
		/**
		 * Put all the columns related to trend chart result and control chart result
		 * in a map so that it can be set on the corresponding table.
		 */
		Map<String, Collection<ColumnDTO>> resultColumnDTOMap = new HashMap<String, Collection<ColumnDTO>>();
		resultColumnDTOMap.put(TREND_TABLE_NAME, trendChartResultDTO.getColumns());
		// Two groups with the same value share a key, so the later group's columns replace the
		// earlier ones. A null group value yields the key "null_CONTROL_TABLE".
		for(ControlChartGroupResultDTO controlChartGroupResultDTO : controlChartResultDTO.getControlChartGroupResultDTOs())
		{
			resultColumnDTOMap.put(controlChartGroupResultDTO.getGroupVariableValue()+CONTROL_TABLE_NAME_SUFFIX, controlChartGroupResultDTO.getColumns());
		}
		
		/**
		 * Iterate through the table attribute dtos and set the column dtos on them.
		 */
		for(ExcelTableAttributeDTO tableAttributeDTO : excelExportDTO.getExcelTableAttributeDTO())
		{
			String tableName = tableAttributeDTO.getTableName();
			// Tables with no name or no matching result keep whatever columns they already had.
			if(tableName!=null && resultColumnDTOMap.containsKey(tableName))
			{
				// Updated in place. The returned list is a new ArrayList holding these same
				// instances.
				tableAttributeDTO.setColumnDTOs(resultColumnDTOMap.get(tableName));
			}
		}
		
		/**
		 * return the table attribute dto list
		 */
		return new ArrayList<ExcelTableAttributeDTO>(excelExportDTO.getExcelTableAttributeDTO());
	
	}
	

}
