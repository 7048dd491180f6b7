/*
 * Assembles a reliability analysis result for the client layer. It converts the incoming analysis
 * DTO to a domain Analysis, asks the core reliability service for each table, and wraps each
 * returned table's columns in a section DTO. The probability plot and distribution sections are
 * always requested. The chart sections and the B-life and projected value tables are requested
 * only when the matching analysis option reads "TRUE", compared case-insensitively. Every builder
 * adds its result's restricted columns to one set that the top-level fetch creates. The core
 * service must be injected through its setter before any fetch, because every builder calls it
 * directly.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.BLifeTableDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.CumulativeProbabilityChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.DistributionDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.FailureProbabilityChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.HazardChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ProbabilityPlotDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ProjectedValueTableDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ReliabilityAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services.ReliabilityAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.reliability.services.ReliabilityAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReliabilityAnalysisServiceClientImpl extends
		AnalysisServiceClientImpl implements
		ReliabilityAnalysisServiceClient {

	/**
	 * Computes each reliability table; every private builder below calls it, so it has to be set
	 * before fetchAnalysisResult runs.
	 */
	private ReliabilityAnalysisServiceCore reliabilityAnalysisServiceCore;
	
	public void setReliabilityAnalysisServiceCore(
			ReliabilityAnalysisServiceCore reliabilityAnalysisServiceCore) {
		this.reliabilityAnalysisServiceCore = reliabilityAnalysisServiceCore;
	}

	public ReliabilityAnalysisServiceCore getReliabilityAnalysisServiceCore() {
		return reliabilityAnalysisServiceCore;
	}
	
	/**
	 * Same as the two-argument overload, with no export filter map, so no table-specific filter or
	 * sort settings are supplied.
	 */
	@Override
	public ReliabilityAnalysisResultDTO fetchAnalysisResult(
			AnalysisDTO analysisDTO) throws WarrantyException {
		return fetchAnalysisResult(analysisDTO, null);
	}

	/**
	 * Builds the sections in a fixed order (probability plot, hazard, failure probability,
	 * cumulative probability, distribution, then optionally B-life and projected value) and sets
	 * each on the result. A section whose builder returns null is set as null.
	 */
	@Override
	public ReliabilityAnalysisResultDTO fetchAnalysisResult(
			AnalysisDTO analysisDTO, Map<String, ExportTableFilterAndSortDTO> exportTableFilterDTOs) throws WarrantyException {
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
		
		ReliabilityAnalysisResultDTO reliabilityAnalysisResultDTO = new ReliabilityAnalysisResultDTO();
		// Created empty and handed to the result first. Each builder then adds to this same set
		// instance, so it accumulates restricted columns across all sections.
		Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();
		reliabilityAnalysisResultDTO.setRestrictedColumns(restrictedColumns);

		// This is the only section given an entry looked up from the export filter map, under the
		// key "PROBABILITY_PLOT_TABLE". Every other builder below is passed null for its filter.
		ProbabilityPlotDTO probabilityPlotDTO =
		             getProbabilityPlotDTO(analysis, restrictedColumns,
							getExportTableFilterAndSortDTO(
									"PROBABILITY_PLOT_TABLE", exportTableFilterDTOs));
		reliabilityAnalysisResultDTO.setProbabilityPlotDTO(probabilityPlotDTO);	
		
		// Returns null unless the "plotHazard" option is "TRUE" and the core service returns a
		// result.
		HazardChartDTO hazardChartDTO = getHazardChartDTO(analysis, restrictedColumns, null);
		reliabilityAnalysisResultDTO.setHazardChartDTO(hazardChartDTO);
		
		// Gated by the "plotFailProbDist" option in the same way as the hazard chart.
		FailureProbabilityChartDTO failureProbabilityChartDTO = 
				getFailureProbabilityChartDTO(analysis, restrictedColumns, null);
		reliabilityAnalysisResultDTO.setFailureProbabilityChartDTO(failureProbabilityChartDTO);
		
		// Gated by the "plotCmFailDist" option in the same way as the hazard chart.
		CumulativeProbabilityChartDTO cumulativeProbabilityChartDTO = 
				getCumulativeProbabilityChartDTO(analysis, restrictedColumns, null);
		reliabilityAnalysisResultDTO.setCumulativeProbabilityChartDTO(cumulativeProbabilityChartDTO);
	
		// Not gated by any option, so the distribution table is always requested.
		DistributionDTO distributionDTO = 
				getDistributionDTO(analysis, restrictedColumns, null);	
		reliabilityAnalysisResultDTO.setDistributionDTO(distributionDTO);

		// B-life and projected value tables are not built for the bi-Weibull distribution
		String distributionColumnValue = AnalysisUtil.getAnalysisOptionColumn(analysis,
				"distribution");
		// StringUtils.isEmpty is true for both null and "", so a missing distribution option also
		// skips both tables. Examples: "weibull" builds them; "BiWeibull" and "BIWEIBULL" skip
		// them because the check ignores case.
		if (!StringUtils.isEmpty(distributionColumnValue)
				&& !(distributionColumnValue.equalsIgnoreCase("biweibull"))) {
			// Even here the table is built only if "includeBLifeTable" is "TRUE". So it needs both
			// a non-bi-Weibull distribution and that flag.
			BLifeTableDTO bLifeTableDTO = getBLifeTableDTO(analysis, restrictedColumns, null);
			reliabilityAnalysisResultDTO.setbLifeTableDTO(bLifeTableDTO);

			// Likewise also gated on "includeProjectTable" inside the builder.
			ProjectedValueTableDTO projectedValueTableDTO = getProjectedValueTableDTO(analysis, restrictedColumns,
					null);
			reliabilityAnalysisResultDTO.setProjectedValueTableDTO(projectedValueTableDTO);
		}
	    
		return reliabilityAnalysisResultDTO;
	}

	/**
	 * Returns a DTO holding only the table columns. It returns null when "includeProjectTable" is
	 * absent or not "TRUE", or when the core returns no result. For example, "true" passes and
	 * "yes" does not.
	 */
	private ProjectedValueTableDTO getProjectedValueTableDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String displayProjectedValueTable = AnalysisUtil.getAnalysisOptionColumn(analysis, "includeProjectTable");
		if (displayProjectedValueTable != null && displayProjectedValueTable.equalsIgnoreCase("TRUE")) {
			AnalysisResult analysisResult = reliabilityAnalysisServiceCore.fetchProjectedValueTable(analysis, exportTableFilterAndSortDTO);
			if (analysisResult != null) {
				// Restricted columns are merged before the DTO is built. They are therefore
				// recorded whenever the core returns a result.
				restrictedColumns.addAll(analysisResult.getRestrictedColumns());
				List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
				ProjectedValueTableDTO projectedValueTableDTO = new ProjectedValueTableDTO();
				projectedValueTableDTO.setColumns(columns);
				return projectedValueTableDTO;
			}
		}
		return null;
	}

	/**
	 * Unlike the other optional builders, this one checks no option flag. It returns null only if
	 * the core returns no result.
	 */
	private DistributionDTO getDistributionDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		AnalysisResult analysisResult =
                reliabilityAnalysisServiceCore.fetchDistributionTable(analysis, exportTableFilterAndSortDTO);
		if (analysisResult != null){
			restrictedColumns.addAll(analysisResult.getRestrictedColumns());
			List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
			DistributionDTO distributionDTO = new DistributionDTO();
			distributionDTO.setColumns(columns);	
			return distributionDTO;
		}		
		return null;
	}

	/**
	 * Gated by "includeBLifeTable" read case-insensitively. The caller also skips it for the
	 * bi-Weibull distribution.
	 */
	private BLifeTableDTO getBLifeTableDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String displayBLifeTable = AnalysisUtil.getAnalysisOptionColumn(analysis, "includeBLifeTable");
		if (displayBLifeTable != null && displayBLifeTable.equalsIgnoreCase("TRUE")) {
			AnalysisResult analysisResult = reliabilityAnalysisServiceCore.fetchBLifeTable(analysis, exportTableFilterAndSortDTO);
			if (analysisResult != null){
				restrictedColumns.addAll(analysisResult.getRestrictedColumns());
				List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
				BLifeTableDTO bLifeTableDTO = new BLifeTableDTO();				
				bLifeTableDTO.setColumns(columns);	
				return bLifeTableDTO;
			}	
		}
		return null;
	}

	/**
	 * Besides the columns, this sets the reliability variable column (from "reliabvar") as the
	 * event bin column and the grouping variable column, so the chart can bin and split its
	 * series.
	 */
	private CumulativeProbabilityChartDTO getCumulativeProbabilityChartDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String cumulativeProbabilityChartFlag = AnalysisUtil.getAnalysisOptionColumn(analysis,
				"plotCmFailDist");
		if (cumulativeProbabilityChartFlag != null
				&& cumulativeProbabilityChartFlag.equalsIgnoreCase("TRUE")) {
			AnalysisResult analysisResult = reliabilityAnalysisServiceCore.fetchCumulativeProbabilityChartTable(analysis, exportTableFilterAndSortDTO);
			if (analysisResult != null) {
				restrictedColumns.addAll(analysisResult.getRestrictedColumns());
				List<ColumnDTO> columns = AnalysisClientUtil
						.getColumnCollection(analysisResult.getTableResult());
				CumulativeProbabilityChartDTO cumulativeProbabilityChartDTO = new CumulativeProbabilityChartDTO();
				cumulativeProbabilityChartDTO
						.setEventTISBinBuildColumnName(getReliabilityVariabelColumnName(analysis));
				cumulativeProbabilityChartDTO.setColumns(columns);
				cumulativeProbabilityChartDTO
						.setGroupVariableColumnName(AnalysisUtil
								.getGroupingVariableColumn(analysis));
				return cumulativeProbabilityChartDTO;
			}
		}
		return null;
	}

	/**
	 * Same shape as the cumulative chart builder, but it is gated by "plotFailProbDist" and calls
	 * the failure probability table fetch.
	 */
	private FailureProbabilityChartDTO getFailureProbabilityChartDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String displayFailureProbabilityChartFlag = AnalysisUtil.getAnalysisOptionColumn(analysis,
				"plotFailProbDist");
		if (displayFailureProbabilityChartFlag != null
				&& displayFailureProbabilityChartFlag.equalsIgnoreCase("TRUE")) {
			AnalysisResult analysisResult = reliabilityAnalysisServiceCore.fetchFailureProbabilityChartTable(analysis, exportTableFilterAndSortDTO);
			if (analysisResult != null) {
				restrictedColumns.addAll(analysisResult.getRestrictedColumns());
				List<ColumnDTO> columns = AnalysisClientUtil
						.getColumnCollection(analysisResult.getTableResult());
				FailureProbabilityChartDTO failureProbabilityChartDTO = new FailureProbabilityChartDTO();
				// The reliability variable name is looked up again for each chart that uses it.
				// Each lookup goes through the template service.
				failureProbabilityChartDTO
						.setEventTISBinBuildColumnName(getReliabilityVariabelColumnName(analysis));
				failureProbabilityChartDTO.setColumns(columns);
				failureProbabilityChartDTO.setGroupVariableColumnName(AnalysisUtil.getGroupingVariableColumn(analysis));
				
				return failureProbabilityChartDTO;
			}
		}
		return null;
	}

	/**
	 * Same shape as the other chart builders, gated by "plotHazard".
	 */
	private HazardChartDTO getHazardChartDTO(Analysis analysis, Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String displayHazardPlotFlag = AnalysisUtil.getAnalysisOptionColumn(analysis,
				"plotHazard");
		if (displayHazardPlotFlag != null
				&& displayHazardPlotFlag.equalsIgnoreCase("TRUE")) {
			AnalysisResult analysisResult = reliabilityAnalysisServiceCore.fetchHazardChartTable(analysis, exportTableFilterAndSortDTO);
			if (analysisResult != null) {
				restrictedColumns.addAll(analysisResult.getRestrictedColumns());
				List<ColumnDTO> columns = AnalysisClientUtil
						.getColumnCollection(analysisResult.getTableResult());
				HazardChartDTO hazardChartDTO = new HazardChartDTO();
				hazardChartDTO
						.setEventTISBinBuildColumnName(getReliabilityVariabelColumnName(analysis));
				hazardChartDTO.setColumns(columns);
				hazardChartDTO.setGroupVariableColumnName(AnalysisUtil.getGroupingVariableColumn(analysis));
				return hazardChartDTO;
			}
		}
		return null;		
	}

	/**
	 * Always requested. The reliability variable column becomes the scatter plot's x-axis label
	 * column, and the grouping variable column lets the plot separate groups.
	 */
	private ProbabilityPlotDTO getProbabilityPlotDTO(Analysis analysis,
			Set<ColumnMeta> restrictedColumns, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		AnalysisResult analysisResult =
                reliabilityAnalysisServiceCore.fetchProbabilityPlotTable(analysis, exportTableFilterAndSortDTO);
		if(analysisResult != null){
			// Restricted columns are added before the x-axis label lookup, so they are recorded
			// even if that lookup fails.
			restrictedColumns.addAll(analysisResult.getRestrictedColumns());		
			List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
			ProbabilityPlotDTO probabilityPlotDTO = new ProbabilityPlotDTO();
			String reliabilityVariableColumnName = getReliabilityVariabelColumnName(analysis);
			probabilityPlotDTO.setScatterPlotXAxisLabelColumnName(reliabilityVariableColumnName);		
			probabilityPlotDTO.setColumns(columns);
			probabilityPlotDTO.setGroupVariableColumnName(AnalysisUtil.getGroupingVariableColumn(analysis));
			return probabilityPlotDTO;
		}
		return null;
	}
	
	/**
	 * Reads the "reliabvar" option through the three-argument lookup, which also receives the
	 * inherited analysis template service. Every other option read in this class uses the
	 * two-argument form.
	 */
	private String getReliabilityVariabelColumnName( Analysis analysis){
		String reliabilityVariableValue = AnalysisUtil.getAnalysisOptionColumn(analysis,
				"reliabvar",this.getAnalysisTemplateService());
		return reliabilityVariableValue;
	}

}
