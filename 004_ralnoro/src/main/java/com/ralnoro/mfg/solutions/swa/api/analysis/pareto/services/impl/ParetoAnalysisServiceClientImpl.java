/*
 * Turns a client-side analysis description into a Pareto result DTO and hands the computation to
 * an injected core service. The filtered fetch converts the DTO to a domain Analysis and resolves
 * its analysis, reporting and grouping variable column names. It then asks the core service for an
 * AnalysisResult and builds groups, cumulative-percent column metadata and restricted columns onto
 * a fresh ParetoAnalysisResultsDTO. The unfiltered overload forwards with a null filter. The core
 * service must be set through its setter before any fetch runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services.ParetoAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.ParetoResultsUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.pareto.services.ParetoAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;

import java.util.Collection;
import java.util.List;

public class ParetoAnalysisServiceClientImpl extends AnalysisServiceClientImpl
    implements ParetoAnalysisServiceClient {

  private MfgCommonsLogger logger = LoggerUtil.getLogger(ParetoAnalysisServiceClientImpl.class);
  
  /**
   * Injected through the setter below rather than a constructor; if it is still null when a fetch
   * runs, the core call throws a NullPointerException.
   */
  private ParetoAnalysisServiceCore paretoAnalysisServiceCore;
  
  public void setParetoAnalysisServiceCore(ParetoAnalysisServiceCore paretoAnalysisServiceCore) {
    this.paretoAnalysisServiceCore = paretoAnalysisServiceCore;
  }
  
  @Override
  public ParetoAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) 
      throws Exception {
    
    // Column names are resolved from the converted Analysis first, so the same grouping column
    // fills the DTO field and drives the group split below.
    Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
    
    String analysisVariableColumn = AnalysisUtil.getAnalysisVariableColumn(analysis);
    String reportingVariableColumn = AnalysisUtil.getReportingVariableColumn(analysis);
    String groupingVariableColumn = AnalysisUtil.getGroupingVariableColumn(analysis);

    // Receives null as the filter when reached from the one-argument overload.
    AnalysisResult analysisResults = paretoAnalysisServiceCore.fetchAnalysisResults(analysis, exportTableFilterAndSortDTO);
    ParetoAnalysisResultsDTO paretoAnalysisResultsDTO = new ParetoAnalysisResultsDTO();
    paretoAnalysisResultsDTO.setAnalysisVariableColumn(analysisVariableColumn);
    paretoAnalysisResultsDTO.setGroupingVariableColumn(groupingVariableColumn);
    paretoAnalysisResultsDTO.setReportingVariableColumn(reportingVariableColumn);
    
    Collection<ParetoGroupDTO> paretoGroups = ParetoResultsUtil.getParetoGroups(analysisResults, groupingVariableColumn);
    paretoAnalysisResultsDTO.setPartoGroups(paretoGroups);
    
    setOtherColumns(analysisResults, paretoAnalysisResultsDTO);
    
    // Adds to the DTO's existing restricted-column collection instead of replacing it, so anything
    // already there is kept.
    paretoAnalysisResultsDTO.getRestrictedColumns().addAll(analysisResults.getRestrictedColumns());
    
    return paretoAnalysisResultsDTO;
  }

  /**
   * Looks up the "_CMPCT_" column among the table result's columns and copies only its metadata;
   * when no such column is found, the DTO's cumulative-percent field stays unset.
   */
  private void setOtherColumns(AnalysisResult analysisResults,
      ParetoAnalysisResultsDTO paretoAnalysisResultsDTO) {
    List<ColumnDTO> columnDTOs = CommonClientUtil.getColumnCollection(analysisResults.getTableResult());
    ColumnDTO cumulativePercentWeightedCount = CommonUtil.getColumn(columnDTOs, "_CMPCT_");
    if (cumulativePercentWeightedCount != null) {
      paretoAnalysisResultsDTO.setCumulativePercentWeightedCountColumMeta(cumulativePercentWeightedCount.getColumnMeta());
    }
  }

  @Override
  public ParetoAnalysisResultsDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception {
    return fetchAnalysisResult(analysisDTO, null);
  }

  @Override
  public String exportAnalysisToPDF(AnalysisDTO analysisDTO) throws Exception {
    return null;
  }

  @Override
  public String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws Exception {
    return null;
  }

  @Override
  public ParetoAnalysisResultsDTO fetchAnalysisResult(Integer analysisId) throws Exception {
    return null;
  }

}
