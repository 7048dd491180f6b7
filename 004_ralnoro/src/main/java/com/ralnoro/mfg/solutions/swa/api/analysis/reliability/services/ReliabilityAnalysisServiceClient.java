/*
 * Declares how callers fetch a reliability analysis result for an analysis, either plain or with
 * filter and sort settings looked up by String key, with failures reported as WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ReliabilityAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

/**
 * Extends AnalysisServiceClient, so implementations must also provide its inherited methods.
 */
public interface ReliabilityAnalysisServiceClient extends AnalysisServiceClient {

  public ReliabilityAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis) throws WarrantyException;

  public ReliabilityAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis,
      Map<String, ExportTableFilterAndSortDTO> filterAndSortMap) throws WarrantyException;

}
