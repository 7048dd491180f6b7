/*
 * Builds a TimeOfClaimAnalysisResultsDTO from a client AnalysisDTO. The DTO is converted to an
 * Analysis, and the analysis, reporting and group variable column names are read from it. The core
 * service then computes the result, and that result's table columns and restricted columns are
 * copied into the DTO. The core service must be injected through its setter before any fetch.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.dto.TimeOfClaimAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.services.TimeOfClaimAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.timeofclaim.services.TimeOfClaimAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;

import java.util.List;

public class TimeOfClaimAnalysisServiceClientImpl extends
		AnalysisServiceClientImpl implements TimeOfClaimAnalysisServiceClient {

	/**
	 * Stays null until setTimeOfClaimAnalysisServiceCore is called, so a fetch before injection
	 * fails with a NullPointerException at the core call.
	 */
	private TimeOfClaimAnalysisServiceCore timeOfClaimAnalysisServiceCore;
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Read once when the instance is built, so later changes to the logger's level don't switch
	 * these debug messages on or off.
	 */
	private final boolean DEBUG = logger.isDebugEnabled();

	/**
	 * @param timeOfClaimAnalysisServiceCore the timeOfClaimAnalysisServiceCore to set
	 */
	public void setTimeOfClaimAnalysisServiceCore(
			TimeOfClaimAnalysisServiceCore timeOfClaimAnalysisServiceCore) {
		this.timeOfClaimAnalysisServiceCore = timeOfClaimAnalysisServiceCore;
	}

	@Override
	public TimeOfClaimAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO dtoAnalysis) throws Exception {
		// Delegates with a null filter-and-sort argument, so both overloads share one path.
		return fetchAnalysisResult(dtoAnalysis, null);
	}
	
	@Override
	public TimeOfClaimAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO dtoAnalysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {

		TimeOfClaimAnalysisResultsDTO timeOfClaimAnalysisResultsDTO = new TimeOfClaimAnalysisResultsDTO();
		// The id lookup runs only when debug is enabled; with debug off, this method never touches
		// the descriptor.
		if (DEBUG) logger.debug("In TOC, From client analysis id " + dtoAnalysis.getAnalysisDescriptor().getId());
		Analysis analysis = DTOUtil.getAnalysisFromDTO(dtoAnalysis);
		timeOfClaimAnalysisResultsDTO.setAnalysisVariableName(AnalysisUtil.getAnalysisVariableColumn(analysis));
		timeOfClaimAnalysisResultsDTO.setReportingVariableName(AnalysisUtil.getReportingVariableColumn(analysis));
		timeOfClaimAnalysisResultsDTO.setGroupVariableName(AnalysisUtil.getGroupingVariableColumn(analysis));
		AnalysisResult analysisResult = timeOfClaimAnalysisServiceCore.fetchAnalysisResults(analysis, exportTableFilterAndSortDTO);
		List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
		timeOfClaimAnalysisResultsDTO.setColumns(columnDTOs);
		// Adds into the DTO's own set rather than replacing it, so it relies on the set created at
		// field initialization still being present.
		timeOfClaimAnalysisResultsDTO.getRestrictedColumns().addAll(analysisResult.getRestrictedColumns());
		if (DEBUG) logger.debug("TimeOfClaimAnalysisResultsDTO " + timeOfClaimAnalysisResultsDTO);
		return timeOfClaimAnalysisResultsDTO;
	}
}
