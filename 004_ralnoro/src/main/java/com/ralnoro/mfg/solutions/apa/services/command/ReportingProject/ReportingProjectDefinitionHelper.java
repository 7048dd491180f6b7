/*
 * Declares the status operations on a reporting project definition and its stages: starting a run
 * only when the definition is not already RUNNING, recomputing the project status, resetting
 * stages from a given order, and setting two project flags.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

public interface ReportingProjectDefinitionHelper {
  public void checkReportingProjectDefinitionStatus(String reportingProjectDefinitionId) throws PAMException;

  public void updateReportingProjectStatus(String reportingProjectDefinitionId) throws PAMException;

  public void updateReportingProjectStatus(ReportingProjectStageDTO stage) throws PAMException;
  
  /**
   * Resets the completed stages found from fromPamOrder onward to NOT_STARTED; an empty result
   * writes nothing.
   */
  public void resetDependentStages(String reportingProjectDefinitionId, int fromPamOrder) throws PAMException;
  
  public void updateProjectDefinitionIOTPostProcessingFlag(String reportingProjectDefinitionId, String executeOnAlertReportingProject) throws PAMException;

  public void updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(String reportingProjectDefinitionId, String inputAnalysisToAlertDef) throws PAMException;
}
