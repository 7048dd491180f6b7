/*
 * Declares the client contract for Pareto analysis. Three overloads fetch results: by analysis
 * DTO, by analysis DTO with table filter and sort options, or by numeric id. Two more methods
 * export an analysis to PDF or CSV and return a String. Every method may throw a checked
 * Exception.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

public interface ParetoAnalysisServiceClient extends AnalysisServiceClient {

  public ParetoAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO analysisDTO,
      ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception;

  public ParetoAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception;

  public ParetoAnalysisResultsDTO fetchAnalysisResult(Integer analysisId) throws Exception;

  public String exportAnalysisToPDF(AnalysisDTO analysisDTO) throws Exception;

  public String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws Exception;
}
