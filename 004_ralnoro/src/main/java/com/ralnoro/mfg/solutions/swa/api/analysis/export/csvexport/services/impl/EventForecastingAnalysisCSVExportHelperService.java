/*
 * Answers CSV export column requests for a forecasting analysis, identified by the type string
 * FORECASTING. getColumnDTOs builds the filter and sort criteria from the export request and
 * fetches the whole analysis result once through the injected service client. It then picks one of
 * six result sections by the requested table name and returns that section's columns. No table is
 * paged, so the pagination methods return fixed values. The service client must be set through its
 * setter before getColumnDTOs is called, because it is used without a null check.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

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
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Implementation of {@link AnalysisCSVExportHelperService} for event forecasting analysis.
 *
 *
 *
 */
public class EventForecastingAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	
	/**
	 * Table names accepted by getColumnDTOs; each is compared ignoring case, so a request for
	 * forecaset_table also matches this one.
	 */
	private static final String FORECASET_TABLE = "FORECASET_TABLE";
	private static final String SEASONAL_MODEL_EQUATION_TABLE = "SEASONAL_MODEL_EQUATION_TABLE";
	private static final String SEASONAL_MODEL_TABLE = "SEASONAL_MODEL_TABLE";
	private static final String CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE = "CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE";
	private static final String MODEL_PARAMETER_ESTIMATE_TABLE = "MODEL_PARAMETER_ESTIMATE_TABLE";
	private static final String MODEL_FIT_STATISTICS_TABLE = "MODEL_FIT_STATISTICS_TABLE";
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	/**
	 * Injected through the setter below; getColumnDTOs is the only method in this class that uses
	 * it.
	 */
	private EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient;
	

	public void setEventForecastAnalysisServiceClient(
			EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient) {
		this.eventForecastAnalysisServiceClient = eventForecastAnalysisServiceClient;
	}

	/**
	 * Always false, so no forecasting table is treated as paginated, and getPaginationDetails
	 * correspondingly returns null.
	 */
	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		
		// Declared outside the try so the catch block can log whatever criteria were built before
		// a failure; it is still null in that log line if building them failed.
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		
		try {
			
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			
			// Unlike the per-table lookup in the other analysis helpers, the whole criteria map is
			// passed here. The result holds every section, and the table name only selects which
			// section's columns come back.
			EventForecastAnalysisResultDTO eventForecastAnalysisResultDTO = eventForecastAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria);
			
			if (csvExportDTO.getTableName().equalsIgnoreCase(FORECASET_TABLE)) {
				ForecastResultDTO forecastResult = eventForecastAnalysisResultDTO.getForecastResult();
				// A section absent from the result yields a new empty list rather than null; the
				// same pattern repeats for each of the six sections.
				return forecastResult !=null?forecastResult.getColumns():new ArrayList<ColumnDTO>();
			} else if (csvExportDTO.getTableName().equalsIgnoreCase(SEASONAL_MODEL_EQUATION_TABLE)) {
				SeasonalModelEquationResultDTO seasonalModelEquationResult = eventForecastAnalysisResultDTO.getSeasonalModelEquationResult();
				return  seasonalModelEquationResult !=null?seasonalModelEquationResult.getColumns():new ArrayList<ColumnDTO>();
			} else if (csvExportDTO.getTableName().equalsIgnoreCase(SEASONAL_MODEL_TABLE)) {
				SeasonalModelResultDTO seasonalModelResult = eventForecastAnalysisResultDTO.getSeasonalModelResult();
				return seasonalModelResult !=null?seasonalModelResult.getColumns():new ArrayList<ColumnDTO>();
			} else if (csvExportDTO.getTableName().equalsIgnoreCase(
					CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE)) {
				CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResult = eventForecastAnalysisResultDTO
						.getCumulativeFunctionAndRecurrenceRateResult();
				return cumulativeFunctionAndRecurrenceRateResult !=null?cumulativeFunctionAndRecurrenceRateResult
						.getColumns():new ArrayList<ColumnDTO>();
			} else if (csvExportDTO.getTableName().equalsIgnoreCase(
					MODEL_PARAMETER_ESTIMATE_TABLE)) {
				ModelParameterEstimateResultDTO modelParameterEstimateResult = eventForecastAnalysisResultDTO
						.getModelParameterEstimateResult();
				return modelParameterEstimateResult !=null?modelParameterEstimateResult
						.getColumns():new ArrayList<ColumnDTO>();
			} else if (csvExportDTO.getTableName().equalsIgnoreCase(MODEL_FIT_STATISTICS_TABLE)) {
				ModelFitStatisticsResultDTO modelFitStatisticsResult = eventForecastAnalysisResultDTO
						.getModelFitStatisticsResult();
				return modelFitStatisticsResult !=null?modelFitStatisticsResult.getColumns():new ArrayList<ColumnDTO>();
			}
			// Reached only when the name matches none of the six constants. This exception is
			// thrown inside the try, so the catch below intercepts it and rethrows it as
			// SWA_ANALYSIS_FETCH_RESULT_ERROR with this message appended. A null table name fails
			// earlier, with a NullPointerException at the first comparison, and is wrapped the
			// same way.
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST,
						"Inavlid table name="+csvExportDTO.getTableName()+
						" for export to CSV for analysis="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor());
			
		} catch (Exception e) {
			// Every failure in the block, whether from building criteria, fetching or an unknown
			// table name, is logged here with the analysis id, name and criteria. It is then
			// rethrown under a single error code with the cause kept.
			logger.info(" analysisId="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
					+", analysisName="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
					+", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the fixed key FORECASTING that identifies which analysis type this helper serves.
	 */
	@Override
	public String getAnalysisType() {
		return "FORECASTING";
	}

}
