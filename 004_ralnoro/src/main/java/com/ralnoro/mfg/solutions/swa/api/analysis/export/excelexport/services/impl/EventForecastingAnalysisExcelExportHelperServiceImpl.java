/*
 * Collects the result tables of an event forecasting analysis for Excel export. getTableData
 * fetches the whole result once through the forecasting client, passing all filter and sort
 * criteria derived from the request. It gathers the columns of each present result section under a
 * fixed table-name key, then matches each requested table by name against those keys. Matched
 * tables get their columns; unmatched ones are removed from the request's own collection, and a
 * new list of what remains is returned. The forecasting client must be injected through its setter
 * first.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.CumulativeFunctionAndRecurrenceRateResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.EventForecastAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ForecastResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ModelFitStatisticsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ModelParameterEstimateResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.SeasonalModelEquationResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.SeasonalModelResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.services.EventForecastAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventForecastingAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	private MfgCommonsLogger logger =LoggerUtil.getLogger(getClass());
	
	/**
	 * Injected through its setter. It is the only source of the analysis result, so it must be set
	 * before getTableData.
	 */
	private EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient;

	/**
	 * @param eventForecastAnalysisServiceClient the eventForecastAnalysisServiceClient to set
	 */
	public void setEventForecastAnalysisServiceClient(
			EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient) {
		this.eventForecastAnalysisServiceClient = eventForecastAnalysisServiceClient;
	}

	@Override
	public String getAnalysisType() {
		return "FORECASTING";
	}

	@Override
	public List<ExcelTableAttributeDTO> getTableData(
			ExcelExportDTO excelExportDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		// Maps a table-name key to that section's columns. A section is exported only if its key
		// equals a table name sent in the request.
		Map<String, Collection<ColumnDTO>> resultMap = new HashMap<String, Collection<ColumnDTO>>();
		
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		EventForecastAnalysisResultDTO eventForecastAnalysisResultDTO = null;
		// Any exception, whether from deriving the criteria or from the fetch, is wrapped in a
		// WarrantyException with the fetch-result error code.
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			if(logger.isDebugEnabled()){
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			eventForecastAnalysisResultDTO = eventForecastAnalysisServiceClient.fetchAnalysisResult(analysisDTO, exportTableFilterAndSortCriteria);
		} catch (Exception e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		
		ForecastResultDTO forecastResult = eventForecastAnalysisResultDTO.getForecastResult();
		// A section is added only when both it and its columns are non-null, and an empty column
		// collection still counts as present. The same rule applies to each section below.
		if(forecastResult!=null && forecastResult.getColumns()!=null){
			// The key is spelled FORECASET_TABLE, so a request must use exactly this name to get
			// the forecast table.
			resultMap.put("FORECASET_TABLE", forecastResult.getColumns());
		}else{
			// Only a missing forecast section logs the analysis id, name and criteria at info
			// level; the other sections log at debug only.
			logger.info(" analysisId="+analysisDTO.getAnalysisDescriptor().getId()
					   +", analysisName="+analysisDTO.getAnalysisDescriptor().getName()
					   +", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			logger.debug("Forecast table result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}

		SeasonalModelEquationResultDTO seasonalModelEquationResult = eventForecastAnalysisResultDTO.getSeasonalModelEquationResult();
		if(seasonalModelEquationResult!=null && seasonalModelEquationResult.getColumns()!=null){
			resultMap.put("SEASONAL_MODEL_EQUATION_TABLE", seasonalModelEquationResult.getColumns());
		}else{
			logger.debug("Seasonal model equation result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}
		
		SeasonalModelResultDTO seasonalModelResult = eventForecastAnalysisResultDTO.getSeasonalModelResult();
		if(seasonalModelResult!=null && seasonalModelResult.getColumns()!=null){
			resultMap.put("SEASONAL_MODEL_TABLE", seasonalModelResult.getColumns());
		}else{
			logger.debug("Seasonal model result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}
		
		CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResult = eventForecastAnalysisResultDTO.getCumulativeFunctionAndRecurrenceRateResult();
		if(cumulativeFunctionAndRecurrenceRateResult!=null && cumulativeFunctionAndRecurrenceRateResult.getColumns()!=null){
			resultMap.put("CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE", cumulativeFunctionAndRecurrenceRateResult.getColumns());
		}else{
			logger.debug("Cumulative function and recurrence rate result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}
		
		ModelParameterEstimateResultDTO modelParameterEstimateResult = eventForecastAnalysisResultDTO.getModelParameterEstimateResult();
		if(modelParameterEstimateResult!=null && modelParameterEstimateResult.getColumns()!=null){
			resultMap.put("MODEL_PARAMETER_ESTIMATE_TABLE", modelParameterEstimateResult.getColumns());
		}else{
			logger.debug("Model parameter estimate result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}
		
		ModelFitStatisticsResultDTO modelFitStatisticsResult = eventForecastAnalysisResultDTO.getModelFitStatisticsResult();
		if(modelFitStatisticsResult!=null && modelFitStatisticsResult.getColumns()!=null){
			resultMap.put("MODEL_FIT_STATISTICS_TABLE", modelFitStatisticsResult.getColumns());
		}else{
			logger.debug("Model fit statistics result is null or empty in analysis result for analysis="+analysisDTO.getAnalysisDescriptor());
		}
		
		Collection<ExcelTableAttributeDTO> excelTableAttributeDTOs = excelExportDTO.getExcelTableAttributeDTO();
		Iterator<ExcelTableAttributeDTO> iterator = excelTableAttributeDTOs.iterator();
		
		// Walks the request's own collection, so unmatched tables are removed from it in place and
		// the caller sees the shortened collection too. Take a request naming FORECASET_TABLE and
		// MODEL_FIT_STATISTICS_TABLE whose result has no fit statistics: the forecast table gets
		// its columns, and the other is removed with an error log.
		while (iterator.hasNext()) {
			ExcelTableAttributeDTO excelTableAttributeDTO = iterator.next();
			Collection<ColumnDTO> columnDTOs = resultMap.get(excelTableAttributeDTO.getTableName());
			if(columnDTOs!=null){
				excelTableAttributeDTO.setColumnDTOs(columnDTOs);
			}else{
				iterator.remove();
				logger.error("Ignoring export request for table name="+excelTableAttributeDTO.getTableName()+" as it is not availabe int he result");
			}
		}
		// Returns a copy of the remaining entries in the collection's iteration order, which is an
		// empty list when nothing matched.
		return new ArrayList<ExcelTableAttributeDTO>(excelTableAttributeDTOs);
	}

}
