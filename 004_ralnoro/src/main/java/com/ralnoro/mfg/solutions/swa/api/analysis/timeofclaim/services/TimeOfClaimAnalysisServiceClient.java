/*
 * Declares the client contract for fetching a time-of-claim result, either plain or with an export
 * filter-and-sort object, on top of the operations shared through AnalysisServiceClient.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.dto.TimeOfClaimAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

public interface TimeOfClaimAnalysisServiceClient extends AnalysisServiceClient {
	
	TimeOfClaimAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO dtoAnalysis) throws Exception;
	TimeOfClaimAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO dtoAnalysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;

}
