/*
 * Builds the image and table entries for a PDF export of an event forecasting analysis.
 * getImageAndTableData uses pdfOptions to choose whether to take the caller's image attributes,
 * the table attributes, or both. For tables it calls getDataTable, which fetches the analysis
 * result through the injected service client with the export's filter and sort criteria.
 * getDataTable maps the columns of each available result section to a table name constant, and
 * table attributes whose names match a fetched section receive those columns.
 * getOrderOfPDFElements gives a fixed sequence of element names, and getAnalysisType tags this
 * helper as FORECASTING.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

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
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventForecastingAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	/**
	 * Each key's value is its own constant name. Table attributes are matched against the table
	 * keys by exact string, and the order list uses both graph and table keys.
	 */
	private static final String FORECASET_GRAPH = "FORECASET_GRAPH";
	private static final String SEASONAL_MODEL_EQUATION_GRAPH = "SEASONAL_MODEL_EQUATION_GRAPH";
	private static final String SEASONAL_MODEL_GRAPH = "SEASONAL_MODEL_GRAPH";
	private static final String CUMULATIVE_FUNCTION_GRAPH = "CUMULATIVE_FUNCTION_GRAPH";
	private static final String RECURRENCE_RATE_GRAPH = "RECURRENCE_RATE_GRAPH";
	private static final String MODEL_PARAMETER_ESTIMATE_GRAPH = "MODEL_PARAMETER_ESTIMATE_GRAPH";
	private static final String MODEL_FIT_STATISTICS_GRAPH = "MODEL_FIT_STATISTICS_GRAPH";

	/**
	 * These six table keys are the only ones that can receive column data from getDataTable.
	 */
	private static final String FORECASET_TABLE = "FORECASET_TABLE";
	private static final String SEASONAL_MODEL_EQUATION_TABLE = "SEASONAL_MODEL_EQUATION_TABLE";
	private static final String SEASONAL_MODEL_TABLE = "SEASONAL_MODEL_TABLE";
	private static final String CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE = "CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE";
	private static final String MODEL_PARAMETER_ESTIMATE_TABLE = "MODEL_PARAMETER_ESTIMATE_TABLE";
	private static final String MODEL_FIT_STATISTICS_TABLE = "MODEL_FIT_STATISTICS_TABLE";
	/**
	 * The logger is created per instance from the runtime class, so a subclass logs under its own
	 * name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	/**
	 * Assigned through the setter below; it must be set before any export that includes tables,
	 * since getDataTable calls it unconditionally.
	 */
	private EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient;

	public void setEventForecastAnalysisServiceClient(
			EventForecastAnalysisServiceClient eventForecastAnalysisServiceClient) {
		this.eventForecastAnalysisServiceClient = eventForecastAnalysisServiceClient;
	}

	/**
	 * Returns a map from element name to its image or table attribute. pdfOptions 0 takes both
	 * images and tables, 1 takes only images and 2 only tables; any other value yields an empty
	 * map. Tables are added after images, so a table whose name equals an image name replaces that
	 * image entry.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			PDFExportDTO pdfExportDTO, Locale locale)
			throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			Collection<ImageAttributeDTO> imageAttributeList = pdfExportDTO
					.getImageAttributeList();
			// Images are keyed by their own names, so a later image with a duplicate name
			// overwrites the earlier one.
			for (ImageAttributeDTO imageAttributeDTO : imageAttributeList) {
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(),
						imageAttributeDTO);
			}
		}
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			// The analysis result is fetched once here and shared by all requested tables.
			Map<String, Collection<ColumnDTO>> dataTable = getDataTable(pdfExportDTO);
			Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO
					.getTableAttributeList();
			for (TableAttributeDTO tableAttributeDTO : tableAttributeList) {
				String name = tableAttributeDTO.getName();
				// Example: a table attribute named MODEL_FIT_STATISTICS_TABLE gets the fit
				// statistics columns only if that section was present in the result. Otherwise it
				// is logged and left out of the returned map.
				Collection<ColumnDTO> columnDTOs = dataTable.get(name);
				if (columnDTOs != null) {
					tableAttributeDTO.setColumnDTOs(columnDTOs);
					pdfImageAndTableAttributeDTOs.put(name,
							tableAttributeDTO);
				} else {
					logger.error("Ignoring export reques for table name="
							+ name
							+ " , as it is not available in event forecasting result");
				}
			}

		}
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Fetches the forecasting result and collects the columns of each section that exists, keyed
	 * by table constant. Any failure while building the criteria or fetching is logged with the
	 * analysis id and name. It is then rethrown as a WarrantyException with
	 * SWA_ANALYSIS_FETCH_RESULT_ERROR, keeping the original exception as cause.
	 */
	private Map<String, Collection<ColumnDTO>> getDataTable(
			PDFExportDTO pdfExportDTO) throws WarrantyException {
		Map<String, Collection<ColumnDTO>> resultMap = new HashMap<String, Collection<ColumnDTO>>();
		AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		EventForecastAnalysisResultDTO eventForecastAnalysisResultDTO = null;
		// Declared before the try so the catch block can log whatever criteria were built before
		// the failure, or null if building them failed.
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil
					.getExportTableFilterAndSortCriteria(pdfExportDTO);
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="
						+ exportTableFilterAndSortCriteria);
			}
			// The whole criteria map is passed to the client rather than a single entry.
			eventForecastAnalysisResultDTO = eventForecastAnalysisServiceClient
					.fetchAnalysisResult(analysisDTO,
							exportTableFilterAndSortCriteria);

		} catch (Exception e) {
			logger.info(" analysisId="
					+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
							.getId()
					+ ", analysisName="
					+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
							.getName()
					+ ", exportTableFilterAndSortCriteria="
					+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occured while fetching analysis result", e);

		}

		// Each of the six sections below follows the same rule: it is added only when both the
		// section and its column collection are non-null, and an empty but non-null collection is
		// still added. A missing section is only logged at debug level, so the caller sees it as
		// an absent key.
		ForecastResultDTO forecastResult = eventForecastAnalysisResultDTO
				.getForecastResult();
		if (forecastResult != null && forecastResult.getColumns() != null) {
			resultMap.put(FORECASET_TABLE, (forecastResult.getColumns()));
		} else {
			logger.debug("Forecast table result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		SeasonalModelEquationResultDTO seasonalModelEquationResult = eventForecastAnalysisResultDTO
				.getSeasonalModelEquationResult();
		if (seasonalModelEquationResult != null
				&& seasonalModelEquationResult.getColumns() != null) {
			resultMap.put(SEASONAL_MODEL_EQUATION_TABLE,
					(seasonalModelEquationResult.getColumns()));
		} else {
			logger.debug("Seasonal model equation result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		SeasonalModelResultDTO seasonalModelResult = eventForecastAnalysisResultDTO
				.getSeasonalModelResult();
		if (seasonalModelResult != null
				&& seasonalModelResult.getColumns() != null) {
			resultMap.put(SEASONAL_MODEL_TABLE,
					(seasonalModelResult.getColumns()));
		} else {
			logger.debug("Seasonal model result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResult = eventForecastAnalysisResultDTO
				.getCumulativeFunctionAndRecurrenceRateResult();
		if (cumulativeFunctionAndRecurrenceRateResult != null
				&& cumulativeFunctionAndRecurrenceRateResult.getColumns() != null) {
			resultMap.put(CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE,
					(cumulativeFunctionAndRecurrenceRateResult.getColumns()));
		} else {
			logger.debug("Cumulative function and recurrence rate result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		ModelParameterEstimateResultDTO modelParameterEstimateResult = eventForecastAnalysisResultDTO
				.getModelParameterEstimateResult();
		if (modelParameterEstimateResult != null
				&& modelParameterEstimateResult.getColumns() != null) {
			resultMap.put(MODEL_PARAMETER_ESTIMATE_TABLE,
					(modelParameterEstimateResult.getColumns()));
		} else {
			logger.debug("Model parameter estimate result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		ModelFitStatisticsResultDTO modelFitStatisticsResult = eventForecastAnalysisResultDTO
				.getModelFitStatisticsResult();
		if (modelFitStatisticsResult != null
				&& modelFitStatisticsResult.getColumns() != null) {
			resultMap.put(MODEL_FIT_STATISTICS_TABLE,
					(modelFitStatisticsResult.getColumns()));
		} else {
			logger.debug("Model fit statistics result is null or empty in analysis result for analysis="
					+ analysisDTO.getAnalysisDescriptor());
		}

		return resultMap;
	}

	/**
	 * Returns a new list on each call, in this fixed order: the forecast graph and table, the fit
	 * statistics table, the cumulative function and recurrence rate graphs, the parameter estimate
	 * table, and the seasonal model graph and equation table. The four additional information
	 * sections come last. The order does not depend on pdfExportDTO.
	 */
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		//select the important graph iimage and tables in analysis
		elementOrderList.add(FORECASET_GRAPH);
		elementOrderList.add(FORECASET_TABLE);
		elementOrderList.add(MODEL_FIT_STATISTICS_TABLE);

		elementOrderList.add(CUMULATIVE_FUNCTION_GRAPH);
		elementOrderList.add(RECURRENCE_RATE_GRAPH);
		elementOrderList.add(MODEL_PARAMETER_ESTIMATE_TABLE);
		elementOrderList.add(SEASONAL_MODEL_GRAPH);
		elementOrderList.add(SEASONAL_MODEL_EQUATION_TABLE);

		// The additional information entries use the string values from
		// PDFAttributeDTO.AdditionalInfomations, not constants of this class.
		elementOrderList
				.add(PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES
						.getValue());
		elementOrderList
				.add(PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS
						.getValue());
		elementOrderList
				.add(PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS
						.getValue());
		elementOrderList.add(PDFAttributeDTO.AdditionalInfomations.MESSAGES
				.getValue());
		return elementOrderList;
	}

	/**
	 * Identifies the analysis type this helper serves.
	 */
	public String getAnalysisType() {
		return "FORECASTING";
	}

}
