/*
 * Exports one table of a reliability analysis as columns. getColumnDTOs builds filter and sort
 * criteria from the export request and fetches the whole analysis result through the injected
 * client. It then files the columns of each of seven result sections under a fixed table name and
 * returns the entry named by the request. No table here is paginated, so the pagination methods
 * return fixed answers. The client must be set through its setter before getColumnDTOs is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ReliabilityAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services.ReliabilityAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class acts as helper service for Reliability Analysis CSV export operation.
 * 
 */
public class ReliabilityAnalysisCSVExportHelperServiceImpl implements AnalysisCSVExportHelperService {

	/**
	 * These seven constants are the keys under which getColumnDTOs files each result section's
	 * columns. A request's table name must equal one of them exactly, because the final lookup is
	 * a case-sensitive HashMap get.
	 */
	private static final String PROBABILITY_PLOT_TABLE = "PROBABILITY_PLOT_TABLE";
	
	private static final String DISTRIBUTION_TABLE= "DISTRIBUTION_TABLE";
	
	private static final String FAILURE_PROBABILITY_CHART_TABLE = "FAILURE_PROBABILITY_CHART_TABLE";
	
	private static final String HAZARD_CHART_TABLE = "HAZARD_CHART_TABLE";
	
	private static final String CUMULATIVE_PROBABILITY_CHART_TABLE = "CUMULATIVE_PROBABILITY_CHART_TABLE";
	
	private static final String B_LIFE_TABLE = "B_LIFE_TABLE";
	
	private static final String PROJECTED_VALUE_TABLE = "PROJECTED_VALUE_TABLE";
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	/**
	 * Assigned only through the setter and dereferenced without a check, so it must be set before
	 * getColumnDTOs runs.
	 */
	private ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient;
	

	public void setReliabilityAnalysisServiceClient(
			ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient) {
		this.reliabilityAnalysisServiceClient = reliabilityAnalysisServiceClient;
	}

	@Override
	public String getAnalysisType() {
		return "RELIABILITY";
	}

	/**
	 * Always false regardless of the request, which matches getPaginationDetails returning null
	 * for every table.
	 */
	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		//No pagination supported for reliability analysis
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService#getColumnDTOs(com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO)
	 */
	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		
		AnalysisDTO analysisDTO = csvExportDTO.getAnalysisDTO();
		ReliabilityAnalysisResultDTO reliabilityAnalysisResultDTO = null;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		// Building the criteria and fetching the result share one try block, so a failure in
		// either becomes a WarrantyException with the fetch-result code. If the criteria step
		// itself fails, the log line shows the criteria as null.
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil
					.getExportTableFilterAndSortCriteria(csvExportDTO);

			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			}

			// The whole criteria map is passed, covering every exported table rather than only the
			// requested one.
			reliabilityAnalysisResultDTO = reliabilityAnalysisServiceClient
					.fetchAnalysisResult(analysisDTO,
							exportTableFilterAndSortCriteria);
		} catch (Exception e) {
			// Logs the analysis id, name and criteria before rethrowing. The original exception is
			// kept as the cause, and its message is appended to the new one.
			logger.info(" analysisId="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
							.getId()
					+ ", analysisName="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
							.getName() + ", exportTableFilterAndSortCriteria="
					+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. "
							+ e.getMessage(), e);
		}
		
		// A fresh map is built on each call. Every section gets an entry, and an absent section is
		// stored as a null value, which HashMap allows.
		Map<String, Collection<ColumnDTO>> reliabilityAnalysisResultMap = new HashMap<String, Collection<ColumnDTO>>();
		
		reliabilityAnalysisResultMap.put(PROBABILITY_PLOT_TABLE, reliabilityAnalysisResultDTO.getProbabilityPlotDTO() != null  ? reliabilityAnalysisResultDTO.getProbabilityPlotDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(DISTRIBUTION_TABLE, reliabilityAnalysisResultDTO.getDistributionDTO() != null  ? reliabilityAnalysisResultDTO.getDistributionDTO().getColumns()  : null);
		reliabilityAnalysisResultMap.put(FAILURE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO.getFailureProbabilityChartDTO() != null ? reliabilityAnalysisResultDTO.getFailureProbabilityChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(HAZARD_CHART_TABLE, reliabilityAnalysisResultDTO.getHazardChartDTO() != null ? reliabilityAnalysisResultDTO.getHazardChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(CUMULATIVE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO.getCumulativeProbabilityChartDTO() != null ? reliabilityAnalysisResultDTO.getCumulativeProbabilityChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(B_LIFE_TABLE, reliabilityAnalysisResultDTO.getbLifeTableDTO() != null  ? reliabilityAnalysisResultDTO.getbLifeTableDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(PROJECTED_VALUE_TABLE, reliabilityAnalysisResultDTO.getProjectedValueTableDTO() != null ? reliabilityAnalysisResultDTO.getProjectedValueTableDTO().getColumns() :  null);
		
		String tableName= csvExportDTO.getTableName();

		// Returns null in two cases: when the name is not one of the seven keys, and when the
		// matching section is absent. For example, "HAZARD_CHART_TABLE" with no hazard chart gives
		// null, and "hazard_chart_table" also gives null because the lookup is case-sensitive.
		return reliabilityAnalysisResultMap.get(tableName);
	}
}
