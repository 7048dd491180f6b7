/*
 * Builds a TrendControlAnalysisResultDTO by asking TrendControlAnalysisServiceCore for two
 * results, the trend chart table and the control chart table, and mapping each one to its DTO.
 * Both AnalysisDTO overloads lead into getTrendControlAnalysisResultDTO, which converts the DTO
 * once and reuses that Analysis for both fetches and for reading the selected variable columns.
 * The control chart output is split into one group per grouping value, and each group carries two
 * chart descriptors with fixed column names.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartGroupResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendControlAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services.TrendControlAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.trendcontrol.services.TrendControlAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * Implementation of {@link TrendControlAnalysisServiceClient}.
 * 
 */
public class TrendControlAnalysisServiceClientImpl extends AnalysisServiceClientImpl
		implements TrendControlAnalysisServiceClient {

	/**
	 * Assigned only through its setter, and every fetch calls it, so it must be wired before use.
	 */
	private TrendControlAnalysisServiceCore trendControlAnalysisServiceCore;

	@Override
	public TrendControlAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO)
			throws WarrantyException {

		// Passes a null filter map, so the trend table gets whatever
		// getExportTableFilterAndSortDTO yields for null.
		return getTrendControlAnalysisResultDTO(analysisDTO, null);
	}
	
	@Override
	public TrendControlAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO,
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterDTOs) throws WarrantyException {
		
		return getTrendControlAnalysisResultDTO(analysisDTO, exportTableFilterDTOs);
	}

	private TrendControlAnalysisResultDTO getTrendControlAnalysisResultDTO(AnalysisDTO analysisDTO,
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterDTOs ) throws WarrantyException {
		
		TrendControlAnalysisResultDTO trendControlAnalysisResultDTO = new TrendControlAnalysisResultDTO();
		
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		// Only the "TREND_TABLE" entry of the map is used, and only for this fetch; the control
		// chart fetch below takes no filter or sort settings.
		AnalysisResult trendChartAnalysisResult = trendControlAnalysisServiceCore.fetchTrendChartResults(analysis, getExportTableFilterAndSortDTO("TREND_TABLE", exportTableFilterDTOs));
		// A null result leaves trendChartResultDTO null and adds no restricted columns, but the
		// control chart part still runs.
		if (trendChartAnalysisResult != null) {
			TrendChartResultDTO trendChartResultDTO = getTrendChartResult(analysis, trendChartAnalysisResult);
			trendControlAnalysisResultDTO.setTrendChartResultDTO(trendChartResultDTO);
			trendControlAnalysisResultDTO.getRestrictedColumns().addAll(trendChartAnalysisResult.getRestrictedColumns());
		}

		AnalysisResult controlChartAnalysisResult = trendControlAnalysisServiceCore.fetchControlChartResult(analysis);
		// As with the trend part, a null result leaves controlChartResultDTO null, so callers must
		// expect either half to be missing.
		if (controlChartAnalysisResult != null) {
			// The grouping column decides whether the control chart table is split, and the
			// reporting column is copied into every chart descriptor.
			String selectedGroupVariable = AnalysisUtil.getGroupingVariableColumn(analysis);
			String selectedReportingVariable = AnalysisUtil.getReportingVariableColumn(analysis);
			ControlChartResultDTO controlChartResultDTO = getControlChartResult(controlChartAnalysisResult, selectedGroupVariable,
					selectedReportingVariable);
			trendControlAnalysisResultDTO.setControlChartResultDTO(controlChartResultDTO);
			trendControlAnalysisResultDTO.getRestrictedColumns().addAll(controlChartAnalysisResult.getRestrictedColumns());
		}

		return trendControlAnalysisResultDTO;
	}

	private ControlChartResultDTO getControlChartResult(AnalysisResult controlChartAnalysisResult,
			String selectedGroupVariable, String selectedReportingVariable) {

		List<ControlChartGroupResultDTO> controlChartGroupResultDTOs = new ArrayList<ControlChartGroupResultDTO>();
		
		ControlChartResultDTO controlChartResultDTO = new ControlChartResultDTO();
		// Null, empty and whitespace-only names such as "  " all count as no grouping: one group
		// with value "" holds every column of the table.
		if (selectedGroupVariable==null || selectedGroupVariable.trim().length() == 0) {
			selectedGroupVariable = "";
			List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(controlChartAnalysisResult
					.getTableResult());
			ControlChartGroupResultDTO controlChartGroupResultDTO = getControlChartGroupResult(selectedGroupVariable,
					selectedReportingVariable, columns);
			controlChartGroupResultDTOs.add(controlChartGroupResultDTO);
		} else {
			controlChartGroupResultDTOs = getControlChartGroupResults(selectedGroupVariable, selectedReportingVariable,
					controlChartAnalysisResult);
		}
		controlChartResultDTO.setControlChartGroupResultDTOs(controlChartGroupResultDTOs);
		return controlChartResultDTO;
	}

	private List<ControlChartGroupResultDTO> getControlChartGroupResults(String selectedGroupVariable,
			String reportingVariableName, AnalysisResult controlChartAnalysisResult) {
		List<ControlChartGroupResultDTO> controlChartGroupResultDTOs = new ArrayList<ControlChartGroupResultDTO>();
		// The caller only gets here with a non-blank name; a null name would yield an empty list.
		if (selectedGroupVariable != null) {
			// Splits the table's columns by the value of the grouping column, with the map
			// requested in "ASC" order. The map's key order becomes the order of the groups, so
			// keys iterated as "A" then "B" put group A first.
			Map<String, List<ColumnDTO>> columnValuesMapByGroup = AnalysisClientUtil.getColumnValuesMapInSortedOrder(
					controlChartAnalysisResult.getTableResult(), selectedGroupVariable, "ASC");
			Collection<String> groupVariableValues = columnValuesMapByGroup.keySet();
			for (String groupVariableValue : groupVariableValues) {
				ControlChartGroupResultDTO controlChartGroupResultDTO = getControlChartGroupResult(groupVariableValue,
						reportingVariableName, columnValuesMapByGroup.get(groupVariableValue));
				controlChartGroupResultDTOs.add(controlChartGroupResultDTO);
			}
		}
		return controlChartGroupResultDTOs;
	}

	/**
	 * Reads the three variable names from the Analysis itself, so the trend DTO is complete even
	 * when the control chart result is null.
	 */
	private TrendChartResultDTO getTrendChartResult(Analysis analysis, AnalysisResult trendChartAnalysisResult) {
		List<ColumnDTO> trendChartResultcolumns = AnalysisClientUtil.getColumnCollection(trendChartAnalysisResult
				.getTableResult());
		TrendChartResultDTO trendChartResultDTO = new TrendChartResultDTO();
		trendChartResultDTO.setColumns(trendChartResultcolumns);
		trendChartResultDTO.setAnalysisVariableName(AnalysisUtil.getAnalysisVariableColumn(analysis));
		trendChartResultDTO.setReportingVariableName(AnalysisUtil.getReportingVariableColumn(analysis));
		trendChartResultDTO.setGroupVariableName(AnalysisUtil.getGroupingVariableColumn(analysis));
		return trendChartResultDTO;
	}

	private ControlChartGroupResultDTO getControlChartGroupResult(String groupVariableValue,
			String reportingVariableName, List<ColumnDTO> columns) {
		ControlChartGroupResultDTO controlChartResultDTO = new ControlChartGroupResultDTO();
		controlChartResultDTO.setColumns(columns);
		controlChartResultDTO.setGroupVariableValue(groupVariableValue);
		// Each group always gets exactly two descriptors in this order: the one from
		// getIVControlChart at index 0 and the one from getMRControlChart at index 1.
		List<ControlChartDTO> controlCharts = new ArrayList<ControlChartDTO>(2);
		controlCharts.add(getIVControlChart(reportingVariableName));
		controlCharts.add(getMRControlChart(reportingVariableName));
		controlChartResultDTO.setControlCharts(controlCharts);
		return controlChartResultDTO;
	}

	private ControlChartDTO getIVControlChart(String reportingVariableName) {
		ControlChartDTO controlChartDTO = new ControlChartDTO();
		// All names except the reporting variable are fixed constants shared by every group.
		controlChartDTO.setControlChartAnalysisVariableName("_SUBI_");
		controlChartDTO.setReportingVariableName(reportingVariableName);
		controlChartDTO.setLclVariableName("_LCLI_");
		controlChartDTO.setUclVariableName("_UCLI_");
		controlChartDTO.setMeanVariableName("_MEAN_");
		return controlChartDTO;
	}

	private ControlChartDTO getMRControlChart(String reportingVariableName) {
		ControlChartDTO controlChartDTO = new ControlChartDTO();
		controlChartDTO.setControlChartAnalysisVariableName("_SUBR_");
		controlChartDTO.setReportingVariableName(reportingVariableName);
		controlChartDTO.setLclVariableName("_LCLR_");
		controlChartDTO.setUclVariableName("_UCLR_");
		// The mean name differs from the other chart's "_MEAN_", and its limit names differ only
		// in their last letter.
		controlChartDTO.setMeanVariableName("_R_");
		return controlChartDTO;
	}

	@Override
	public TrendControlAnalysisResultDTO fetchAnalysisResult(Integer analysisId) throws WarrantyException {
		return null;
	}

	@Override
	public String exportAnalysisToPDF(AnalysisDTO analysisDTO) throws WarrantyException {
		return null;
	}

	@Override
	public String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws WarrantyException {
		return null;
	}

	public TrendControlAnalysisServiceCore getTrendControlAnalysisServiceCore() {
		return trendControlAnalysisServiceCore;
	}

	/**
	 * The only place the core service is assigned; it is used for injection.
	 */
	public void setTrendControlAnalysisServiceCore(TrendControlAnalysisServiceCore trendControlAnalysisServiceCore) {
		this.trendControlAnalysisServiceCore = trendControlAnalysisServiceCore;
	}
}
