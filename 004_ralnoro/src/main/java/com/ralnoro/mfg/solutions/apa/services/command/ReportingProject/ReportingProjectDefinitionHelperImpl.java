/*
 * Implements the project status operations, each in its own new transaction, so its writes commit
 * or roll back apart from any caller's transaction. Starting a run reads the definition status and
 * sets it to RUNNING under serializable isolation. The other operations build command objects and
 * call execute on them. Failures go through PAMException.validateAndThrowPAMException with a
 * status or flag error code.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ReportingProjectDefinitionHelperImpl implements ReportingProjectDefinitionHelper{
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.SERIALIZABLE,
      rollbackFor = {Exception.class})
  public synchronized void checkReportingProjectDefinitionStatus(String reportingProjectDefinitionId)
      throws PAMException {  
    // The read here and the write to RUNNING share one serializable transaction, and the method is
    // synchronized on this instance, so two calls on the same instance cannot both see a
    // non-running status and proceed.
    String reportingProjectDefinitionStatus = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().findReportingProjectDefinitionStatus(reportingProjectDefinitionId);
    // A null status counts as not running, and the match is exact and case-sensitive, so only the
    // string RUNNING blocks the run.
    if(reportingProjectDefinitionStatus != null && reportingProjectDefinitionStatus.equals("RUNNING"))
      throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
    updateReportingProjectDefinitionStatus(reportingProjectDefinitionId);
  }
  
  /**
   * Has no transaction settings of its own, so it runs in the caller's transaction, here the one
   * opened by checkReportingProjectDefinitionStatus.
   */
  private void updateReportingProjectDefinitionStatus(String reportingProjectDefinitionId) {
    PAMSpringBeanLocator.getReportingProjectDefinitionDAO().updateProjectDefinitionStatus(reportingProjectDefinitionId,"RUNNING");
  }
  
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.READ_COMMITTED,
      rollbackFor = {Exception.class})
  public synchronized void updateReportingProjectStatus(String reportingProjectDefinitionId)
      throws PAMException { 
    // Synchronized on this instance like the status check; the stage overload below is not
    // synchronized.
    try {      
      UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(reportingProjectDefinitionId);
      updateProjectStatus.execute(); 
    }
    catch (Exception e) {
      // rollbackFor covers every Exception, so any exception that leaves this method rolls back
      // the new transaction.
      PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
    }      
  }
  
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.READ_COMMITTED,
      rollbackFor = {Exception.class})
  public void updateReportingProjectStatus(ReportingProjectStageDTO stage) throws PAMException {   
    try { 
      // The stage is written before the project status command runs, and both share one new
      // transaction, so the recomputation comes after the stage change.
      UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, false);
      updateStage.execute();    
      UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(stage.getReportingProjectDefintionId());
      updateProjectStatus.execute();
     }
    catch (Exception e) {
      PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
    } 
  }
  
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.READ_COMMITTED,
      rollbackFor = {Exception.class})
  public void resetDependentStages(String reportingProjectDefinitionId, int fromPamOrder) throws PAMException {
    try { 
      FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(reportingProjectDefinitionId);
      fetchCompletedStageMetadata.setFromOrder(fromPamOrder);
      fetchCompletedStageMetadata.execute();
      List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata.getReportingProjectStageDTOList();
      if(stages.size() > 0) {
        for(ReportingProjectStageDTO stage : stages) {
          // Each fetched stage returns to a fresh state: status NOT_STARTED, modified time now,
          // and both the report time and the prompt id cleared.
          stage.setStageStatusCode("NOT_STARTED");
          stage.setStageModifiedDateTime(new Date());
          stage.setStageReportModifiedDateTime(null);
          stage.setPromptId(null);
          // A null run command id gives the flag false and stays null; any other id sets the flag
          // true and is overwritten with INVALID.
          if(stage.getRunCommandId() == null) 
            stage.setRunCmdStageIdExists(false);
          else {
            stage.setRunCmdStageIdExists(true);
            stage.setRunCommandId("INVALID");
          }
          // Stages are saved one by one in this method's single transaction, so an exception that
          // propagates from a later stage also rolls back earlier saves.
          UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, true);
          updateStage.execute();
        }
      }
    }
    catch (Exception e) {
      PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
    }      
   }
  
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.READ_COMMITTED,
      rollbackFor = {Exception.class})
  public void updateProjectDefinitionIOTPostProcessingFlag(String reportingProjectDefinitionId, String executeOnAlertReportingProject) throws PAMException {
    try { 
        UpdateReportingProjectIOTPostProcessingFlag flag = new UpdateReportingProjectIOTPostProcessingFlag();
        flag.setReportingProjectDefinitionId(reportingProjectDefinitionId);
        flag.setExecuteOnAlertReportingProject(executeOnAlertReportingProject);
        flag.execute();
    }
    catch (Exception e) {
        PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_UPDATE_IOT_POST_PROCESSING_TXT);
    }      
   }

  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      isolation = Isolation.READ_COMMITTED,
      rollbackFor = {Exception.class})
  public void updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(String reportingProjectDefinitionId,
      String inputAnalysisToAlertDef) throws PAMException {
    try { 
        UpdateReportingProjectIOTInputAnalysisToAlertDefFlag flag = new UpdateReportingProjectIOTInputAnalysisToAlertDefFlag();
        flag.setReportingProjectDefinitionId(reportingProjectDefinitionId);
        flag.setInputAnalysisToAlertDefFlag(inputAnalysisToAlertDef);
        flag.execute();
    }
    catch (Exception e) {
        // Reported with the same post-processing error code as the other flag method.
        PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_UPDATE_IOT_POST_PROCESSING_TXT);
    }      
   }
}
