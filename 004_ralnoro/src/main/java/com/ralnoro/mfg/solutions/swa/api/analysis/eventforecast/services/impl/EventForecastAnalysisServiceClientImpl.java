/*
 * Builds one event forecast result DTO for an analysis by asking the core service for each result
 * table and wrapping each table's columns in its own section DTO. The three fetch overloads form a
 * chain: an id is resolved to a definition, and a definition alone is passed on with a null export
 * map, so every call ends in the three-argument build. Restricted columns from every table that is
 * fetched are collected into one list on the result. The seasonal sections are fetched only when
 * the seasonalnhpp option is "true", and parameter estimates only when forecastmodel matches a
 * parametric model code. The forecast table is also split into one group per value of the grouping
 * variable.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.CumulativeFunctionAndRecurrenceRateResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.EventForecastAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ForecastGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ForecastOptionsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ForecastResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ModelFitStatisticsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.ModelParameterEstimateResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.SeasonalModelEquationResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto.SeasonalModelResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.services.EventForecastAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.EventForecastAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.domain.EventForecastOption;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnlOptionConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EventForecastAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements EventForecastAnalysisServiceClient {
	
	/**
	 * Core service that supplies every result table. Each fetch dereferences it, so it must be set
	 * through the setter before any fetch is called.
	 */
	private EventForecastAnalysisServiceCore eventForecastAnalysisServiceCore;

	
	
	/**
	 * @param eventForecastAnalysisServiceCore the eventForecastAnalysisServiceCore to set
	 */
	public void setEventForecastAnalysisServiceCore(
			EventForecastAnalysisServiceCore eventForecastAnalysisServiceCore) {
		this.eventForecastAnalysisServiceCore = eventForecastAnalysisServiceCore;
	}
	
	@Override
	public EventForecastAnalysisResultDTO fetchAnalysisResult(String analysisId) throws WarrantyException {
		// Loads the stored definition first and then delegates, so lookup by id and lookup by
		// definition build the result the same way.
		AnalysisDTO analysisDTO =  getAnalysisDefinition(analysisId);
		return fetchAnalysisResult(analysisDTO);
	}
	
	@Override
	public EventForecastAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException {
		// Passes null for the export settings map; in the build only the forecast table query
		// reads that map, through the inherited lookup.
		return fetchAnalysisResult(analysisDTO, null);
	}
	
	@Override
	public EventForecastAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortDTO) throws WarrantyException {
		// Converts the DTO to the domain Analysis once; every option check and core fetch below
		// reuses this same object.
		Analysis analysis =  DTOUtil.getAnalysisFromDTO(analysisDTO);
		
		// Both flags are computed before any table is fetched and decide whether sections 5 and 6
		// are queried at all; when a flag is false, that section's field on the result is never
		// set.
		boolean blnIsSeasonalityApplied = isSeasonalityApplied(analysis);
		boolean blnIsParametricModelApplied = isParametricModelApplied(analysis);
		
		// The three column names are copied onto the result so a caller can tell which columns
		// hold the analysis, reporting and grouping variables; the grouping name is also the key
		// used to split the forecast table further down.
		String analysisVariableName = AnalysisUtil.getAnalysisVariableColumn(analysis);
		String reportingVariableName = AnalysisUtil.getReportingVariableColumn(analysis);
		String groupVariableName = AnalysisUtil.getGroupingVariableColumn(analysis);
		
		EventForecastAnalysisResultDTO eventForecastAnalysisResultDTO = new EventForecastAnalysisResultDTO();
		eventForecastAnalysisResultDTO.setAnalysisVariableName(analysisVariableName);
		eventForecastAnalysisResultDTO.setReportingVariableName(reportingVariableName);
		eventForecastAnalysisResultDTO.setGroupVariableName(groupVariableName);
		
		
		//1. Forecast Result
		AnalysisResult forecastResult = eventForecastAnalysisServiceCore.fetchForecastResults(analysis, getExportTableFilterAndSortDTO("FORECASET_TABLE", exportTableFilterAndSortDTO));
		// Each fetched table adds its restricted columns to the one list on the result, in fetch
		// order, so the final list covers every section that was loaded.
		eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(forecastResult.getRestrictedColumns());
		
		ForecastResultDTO forecastResultDTO = new ForecastResultDTO();
		// The forecast table is kept twice: as flat columns here and, below, split into per-group
		// columns.
		List<ColumnDTO> forecastResultColumnDTOs = AnalysisClientUtil.getColumnCollection(forecastResult.getTableResult());
		forecastResultDTO.setColumns(forecastResultColumnDTOs);
		
		
		
		//split the column data group wise.
		Collection<ForecastGroupDTO> forecastGroups = getForecastGroups(forecastResult, groupVariableName);
		forecastResultDTO.setForecastGroups(forecastGroups);
		eventForecastAnalysisResultDTO.setForecastResult(forecastResultDTO);
		
		//2. Forecast Options
		AnalysisResult forecastOption = eventForecastAnalysisServiceCore.fetchForecastOptions(analysis);
		eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(forecastOption.getRestrictedColumns());
		
		ForecastOptionsDTO forecastOptionsDTO = new ForecastOptionsDTO();
		List<ColumnDTO> forecastOptionColumnDTOs = AnalysisClientUtil.getColumnCollection(forecastOption.getTableResult());
		forecastOptionsDTO.setColumns(forecastOptionColumnDTOs);
		
		eventForecastAnalysisResultDTO.setForecastOptions(forecastOptionsDTO);
		
		// The option object is derived from the options table fetched just above, so this call
		// must come after fetchForecastOptions.
		EventForecastOption eventForecastOption = eventForecastAnalysisServiceCore.getEventForecastOption(forecastOption);
		eventForecastAnalysisResultDTO.setEventForecastOption(eventForecastOption);
		
		//3. Cumulative Function and Recurrence Rate Result
		AnalysisResult recurrenceRateResult = eventForecastAnalysisServiceCore.fetchRecurrenceRateResults(analysis);
		eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(recurrenceRateResult.getRestrictedColumns());
		
		CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResultDTO = new CumulativeFunctionAndRecurrenceRateResultDTO();
		List<ColumnDTO> cumulativeFunctionAndRecurrenceRateResultColumnDTOs = AnalysisClientUtil.getColumnCollection(recurrenceRateResult.getTableResult());
		
		cumulativeFunctionAndRecurrenceRateResultDTO.setColumns(cumulativeFunctionAndRecurrenceRateResultColumnDTOs);
		eventForecastAnalysisResultDTO.setCumulativeFunctionAndRecurrenceRateResult(cumulativeFunctionAndRecurrenceRateResultDTO);
		
		//4. Model Fit Statistics Result
		AnalysisResult modelFitStatisticsResult = eventForecastAnalysisServiceCore.fetchModelFitStatisticsResults(analysis);
		eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(modelFitStatisticsResult.getRestrictedColumns());
		
		ModelFitStatisticsResultDTO modelFitStatisticsResultDTO = new ModelFitStatisticsResultDTO();
		List<ColumnDTO> modelFitStatisticsResultColumnDTOs = AnalysisClientUtil.getColumnCollection(modelFitStatisticsResult.getTableResult());
		modelFitStatisticsResultDTO.setColumns(modelFitStatisticsResultColumnDTOs);
		eventForecastAnalysisResultDTO.setModelFitStatisticsResult(modelFitStatisticsResultDTO);
		
		//5. Seasonal Model Result & Seasonal Model Equation Result
		if(blnIsSeasonalityApplied){
			AnalysisResult seasonalModelResults = eventForecastAnalysisServiceCore.fetchSeasonalModelResults(analysis);
			
			// When the core returns null, the seasonal model section stays unset and its
			// restricted columns are skipped; the equation result below is handled the same way,
			// independently.
			if(seasonalModelResults != null){
				eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(seasonalModelResults.getRestrictedColumns());
				SeasonalModelResultDTO seasonalModelResultDTO = new SeasonalModelResultDTO();
				List<ColumnDTO> seasonalModelResultColumnDTOs = AnalysisClientUtil.getColumnCollection(seasonalModelResults.getTableResult());
				seasonalModelResultDTO.setColumns(seasonalModelResultColumnDTOs);
				eventForecastAnalysisResultDTO.setSeasonalModelResult(seasonalModelResultDTO);
			}
			
			AnalysisResult seasonalModelEquationResults = eventForecastAnalysisServiceCore.fetchSeasonalModelEquationResults(analysis);
			
			if(seasonalModelEquationResults != null){
				eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(seasonalModelEquationResults.getRestrictedColumns());
				SeasonalModelEquationResultDTO seasonalModelEquationResultDTO = new SeasonalModelEquationResultDTO();
				List<ColumnDTO> seasonalModelEquationResultColumnDTOs = AnalysisClientUtil.getColumnCollection(seasonalModelEquationResults.getTableResult());
				seasonalModelEquationResultDTO.setColumns(seasonalModelEquationResultColumnDTOs);
				eventForecastAnalysisResultDTO.setSeasonalModelEquationResult(seasonalModelEquationResultDTO);
			}
			
		}
		
		//6. Model Parameter Estimate Result
		if(blnIsParametricModelApplied){
			AnalysisResult modelParameterEstimateResults = eventForecastAnalysisServiceCore.fetchModelParameterEstimateResults(analysis);
			eventForecastAnalysisResultDTO.getRestrictedColumns().addAll(modelParameterEstimateResults.getRestrictedColumns());
			
			ModelParameterEstimateResultDTO modelParameterEstimateResultDTO = new ModelParameterEstimateResultDTO();
			List<ColumnDTO> modelParameterEstimateResultColumnDTOs = AnalysisClientUtil.getColumnCollection(modelParameterEstimateResults.getTableResult());
			
			modelParameterEstimateResultDTO.setColumns(modelParameterEstimateResultColumnDTOs);
			eventForecastAnalysisResultDTO.setModelParameterEstimateResult(modelParameterEstimateResultDTO);
		}
		
		return eventForecastAnalysisResultDTO;
	}
	
	/**
	 * Reads the forecastmodel option and scans the ParametricModelConstants values, returning true
	 * at the first code equal to it ignoring case. An empty or missing option skips the scan, and
	 * no match falls through to false.
	 */
	private boolean isParametricModelApplied(Analysis analysis) {
		String forecastModelType = AnalysisUtil.getAnalysisOptionColumn(analysis, "forecastmodel");
		
		if(!StringUtils.isEmpty(forecastModelType)){
			SWAAnlOptionConst.ParametricModelConstants[] values = SWAAnlOptionConst.ParametricModelConstants.values();
			for (SWAAnlOptionConst.ParametricModelConstants parametricModelConstants : values) {
				if(parametricModelConstants.getCode().equalsIgnoreCase(forecastModelType)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Returns true only when seasonalnhpp equals "true" ignoring case: "TRUE" gives true, while
	 * "yes", "" or null give false. The isEmpty check stops a null value from reaching
	 * equalsIgnoreCase.
	 */
	private boolean isSeasonalityApplied(Analysis analysis) {
		String seasonality = AnalysisUtil.getAnalysisOptionColumn(analysis, "seasonalnhpp");
		if(!StringUtils.isEmpty(seasonality) && seasonality.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}

	/**
	 * Splits one result table by the grouping column. The util maps each grouping value to its
	 * columns, requested in "ASC" order, and each map entry becomes one ForecastGroupDTO named by
	 * that value. Groups are added in the map's iteration order, and an empty map gives an empty
	 * list. The method is static and uses no instance state, so it does not need the core service
	 * to be set.
	 */
	public static Collection<ForecastGroupDTO> getForecastGroups(
			AnalysisResult analysisResults, String groupingVariableColumn) {
		TableResult tableResult = analysisResults.getTableResult();
		Map<String, List<ColumnDTO>> columnValuesMap = AnalysisClientUtil.getColumnValuesMapInSortedOrder(tableResult, groupingVariableColumn, "ASC");
		
		Collection<ForecastGroupDTO> forecastGroups = new ArrayList<ForecastGroupDTO>();
		ForecastGroupDTO forecastGroupDTO = null;
		
		for (Map.Entry<String, List<ColumnDTO>> entry : columnValuesMap.entrySet()) {
			// A new DTO is created on every pass, so the reused variable never makes two groups
			// share one instance.
			forecastGroupDTO = new ForecastGroupDTO();
			forecastGroupDTO.setGroupName(entry.getKey());
			forecastGroupDTO.setColumns(entry.getValue());
			
			forecastGroups.add(forecastGroupDTO);
		}
		// The list is a new ArrayList built on each call, so a caller may change it without
		// affecting later calls.
		return forecastGroups;
	}
	
}
