/*
 * Runs the on-demand scoring of a stability monitoring project as a batch command. The caller sets
 * both the project and a score information DTO before the run. runCommand runs the
 * feature-generation and scoring driver programs with the on-demand running mode, sets the DTO's
 * status to SUCCESS or FAILED, and passes it to the definition helper in a finally block. Unlike
 * the scheduled command, it takes no lock and sets no security context. The collected stack trace,
 * which is empty on success, becomes the command's status message.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

public class ScoreStabilityMonitoringProjectOnDemandCommand extends CommandBase
{
  private static final String STPPARAM_SM_PROJECT_ID = "p_sm_project_id";
  private static final String STPPARAM_SM_RUNNING_MODE = "p_sm_running_mode";
  private static final String STPPARAM_SM_RETURN_STATUS = "sm_rc";
  private StabilityMonitoringProjectDefinition project;
  private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
  /**
   * Null until runCommand finishes; the finally block then sets it to the collected stack trace,
   * which is the empty string when both scoring and the helper update succeed.
   */
  private String messageToClient = null;
  /**
   * Supplied by the caller through setScoreInformation; runCommand only sets its status and hands
   * it to the helper, so it must be non-null before the run.
   */
  private StabilityMonitoringProjectScoreInfoDTO scoreInformation;

  @Override
  public String getCommandType ()
  {
    return "BATCHSTANDARD";
  }

  @Override
  public String getJobType ()
  {
    return "SCORE_MODELS_ONDEMAND";
  }

  @Override
  public String getSubjectId ()
  {
    return project.getProjectId();
  }

  @Override
  protected void sendCommandStatusMessage ()
  {
    // Sends the stored stack trace instead of a fixed message, so the client receives any scoring
    // and update errors.
    sendCommandStatusMessage(messageToClient);
  }

  @Override
  protected void runCommand () throws PAMException
  {
    String stackTrace = "";
    int statusCode;
    try{
      //1. Score the project (running mode 2 is the on-demand mode)
      JESExecutor jobExe = createJobExecutor();
      PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec(
                          "pam_sm_gen_fs_sco");
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_PROJECT_ID, project.getProjectId()));
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_RUNNING_MODE, String.valueOf(PAMConst.SM_SCORING_ONDEMAND)));
      jobExe.setForceEnableLogging();
      jobExe.addTask(driverProgramTask);
      jobExe.execute();
      
      jobExe = createJobExecutor();
      driverProgramTask = new PAMDriverProgramTaskSpec("pam_score");
      driverProgramTask.addParameter(new JESParameter ("sm_proj_id", project.getProjectId()));
      driverProgramTask.addParameter(new JESParameter ("sm_running_mode", String.valueOf(PAMConst.SM_SCORING_ONDEMAND)));
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_RETURN_STATUS));
      jobExe.setForceEnableLogging();
      jobExe.addTask(driverProgramTask);
      jobExe.execute();
      
      // Status 4 means the scoring program reported an error; other values count as success, and
      // an unreadable value throws and is recorded as FAILED.
      statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_SM_RETURN_STATUS.toUpperCase()));
      if ( statusCode == 4 ) {
        throw new PAMException( "Error while scoring the models" );
      }
      scoreInformation.setScoringStatus("SUCCESS");
    }
    catch( Throwable ex )
    {
      // Records FAILED before rethrowing, so that the finally block stores the failed status.
      scoreInformation.setScoringStatus("FAILED");
      stackTrace = PAMException.getDetailedStackTrace(ex);
      throw new PAMException(ex);
    }
    finally{
      try{
        // Runs whether or not scoring succeeded; its own error is logged with its trace ahead of
        // any scoring trace and is not rethrown.
        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterScoring(project, scoreInformation);
      }
      catch( Exception ex ){
        stackTrace = PAMException.getDetailedStackTrace( ex ) + stackTrace;
        logger.error(stackTrace);
      }
      messageToClient = stackTrace;
    }      
  }

  public void setScoreInformation(StabilityMonitoringProjectScoreInfoDTO scoreInformation)
  {
    this.scoreInformation = scoreInformation;
  }
  public void setProject(StabilityMonitoringProjectDefinition project)
  {
    this.project = project;
  }

}
