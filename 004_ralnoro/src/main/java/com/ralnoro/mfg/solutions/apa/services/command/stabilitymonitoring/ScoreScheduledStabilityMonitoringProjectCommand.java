/*
 * Runs the scheduled scoring of one stability monitoring project as a batch command; the project
 * must be supplied through setProject before the command runs. runCommand first installs a Spring
 * Security context built from an identity generated for the project owner. It then copies the
 * project's first scheduled score configuration into a DTO marked RUNNING and asks the definition
 * helper to lock the project and update its status. Next it runs two driver programs through JES
 * executors and reads back a return status, and a finally block passes the final status to the
 * helper. Only when scoring succeeded does it send a rule violation notification, and only if the
 * configuration asks for tests on scoring.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.services.command.RuleViolationNotification;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class ScoreScheduledStabilityMonitoringProjectCommand extends CommandBase
{
  /**
   * Input parameter names for the feature-generation driver program; the scoring program is given
   * the same values under its own literal names.
   */
  private static final String STPPARAM_SM_PROJECT_ID = "p_sm_project_id";
  private static final String STPPARAM_SM_RUNNING_MODE = "p_sm_running_mode";
  /**
   * Output parameter declared without a value on the scoring task; after execution its value is
   * read back under the upper-case name SM_RC.
   */
  private static final String STPPARAM_SM_RETURN_STATUS = "sm_rc";
  /**
   * Must be set through setProject before getSubjectId or runCommand is called, since both
   * dereference it.
   */
  private StabilityMonitoringProjectDefinition project;
  private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

  @Override
  public String getCommandType ()
  {
    return "BATCHSTANDARD";
  }

  @Override
  public String getJobType ()
  {
    return "SCORE_MODELS_SCHEDULED";
  }

  @Override
  public String getSubjectId ()
  {
    return project.getProjectId();
  }

  @Override
  protected void runCommand () throws PAMException
  {
    // Local formatter (month/day/year with 24-hour time) that turns the configuration's start and
    // end times into strings for the history copy; null times stay null.
    final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    // 1. Check if this command was submitted for a project that is scheduled
    StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO = null;
    StabilityMonitoringProjectDefinition lockedProject = null;
    try{
      // Looks up the owner's login id, has the auth server generate a principal and credential for
      // it, and installs a new Spring Security context built from them before any helper or job
      // call is made.
      ServerInterface trustServer = PAMSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext()
                                                                                  .getAuthServer();
      PamUserAttribute ua = PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCheckLoginId(project.getPersonOmrName());
      String loginId = ua.getLoginId();

      UserIdentityInterface identity = trustServer.generatePassword(loginId);
      String generatedUserId = (String ) identity.getPrincipal();
      String generatedCredentials = (String) identity.getCredential();
      SecurityContext runtimeSecurityContext = PAMSpringBeanLocator.getSecurityContextFactory().newSecurityContext(generatedUserId, generatedCredentials, false);
      SecurityContextHolder.setContext(runtimeSecurityContext);
      // Only the first configuration whose running mode equals the scheduled mode is copied; the
      // break ends the search, so any later scheduled entries are ignored.
      for (StabilityMonitoringProjectScoreInfo scoreInfo : project.getScoringInformation()){
        if(!scoreInfo.getId().getRunningMode().equals(PAMConst.SM_SCORING_SCHEDULED))
          continue;
        //make a copy of this score configuration to persist it in history
        scoreInfoDTO = new StabilityMonitoringProjectScoreInfoDTO();
        scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
        scoreInfoDTO.setPeriodCount(scoreInfo.getPeriodCount());
        scoreInfoDTO.setPeriodInterval(scoreInfo.getPeriodInterval());
        scoreInfoDTO.setApplyTestOnScoring(scoreInfo.getApplyTestOnScoring());
        // The copy gets the current time as its score time and starts as RUNNING; step 3
        // overwrites the status with SUCCESS or FAILED.
        scoreInfoDTO.setScoreDateTime(new Date());
        scoreInfoDTO.setScoringEndTime(scoreInfo.getScoringEndTime() != null ? formatter.format(scoreInfo.getScoringEndTime()) : null);
        scoreInfoDTO.setScoringStartTime(scoreInfo.getScoringStartTime() != null ?formatter.format(scoreInfo.getScoringStartTime()) : null);
        scoreInfoDTO.setScoringStatus("RUNNING");
        break;
      }
      // Without a scheduled configuration there is nothing to score, so the command stops before
      // the helper is asked for the lock.
      if(scoreInfoDTO == null){
        throw new PAMException("Unable to find a scheduled scoring configuration for project:"+ project.getProjectId());
      }
      //2. Update the project status and lock status at DB
      try{
        // Passes the RUNNING copy along with the project id; the definition returned here supplies
        // the project id for both jobs below.
        lockedProject = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectLockAndStatusBeforeScoring(project.getProjectId(),scoreInfoDTO);
      }
      catch(PAMException ex){
        // A lock held by another operation is reported with a readable message; any other
        // PAMException is rethrown unchanged.
        if(ex.getExceptionCode().equals(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT)){
          throw new PAMException("Unable to continue the scoring process. "+
    			         "The project scheduled for scoring is locked by some other operation..");
        }
        throw ex;
      }
    }
    catch(Exception ex){
      // Every failure in steps 1 and 2, including the PAMExceptions thrown above, is logged and
      // wrapped in a new PAMException, so step 3 only runs after the helper call returned.
      logger.error(PAMException.getDetailedStackTrace(ex));
      throw new PAMException(ex);
    }
    //3. Score the project
    String stackTrace = "";
    int statusCode;
    try{
      // First job runs the feature-generation driver program with the project id and the scheduled
      // running mode; nothing is read back from it.
      JESExecutor jobExe = createJobExecutor();
      PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec(
                          "pam_sm_gen_fs_sco");
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_PROJECT_ID, lockedProject.getProjectId()));
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_RUNNING_MODE, String.valueOf(PAMConst.SM_SCORING_SCHEDULED)));
      jobExe.setForceEnableLogging();
      jobExe.addTask(driverProgramTask);
      jobExe.execute();
      
      // Second job uses a fresh executor for the scoring program, which reports its result through
      // sm_rc.
      jobExe = createJobExecutor();
      driverProgramTask = new PAMDriverProgramTaskSpec("pam_score");
      driverProgramTask.addParameter(new JESParameter ("sm_proj_id", lockedProject.getProjectId()));
      driverProgramTask.addParameter(new JESParameter ("sm_running_mode", String.valueOf(PAMConst.SM_SCORING_SCHEDULED)));
      driverProgramTask.addParameter(new JESParameter (STPPARAM_SM_RETURN_STATUS));
      jobExe.setForceEnableLogging();
      jobExe.addTask(driverProgramTask);
      jobExe.execute();
      
      // A status of 4 counts as a scoring error and any other number as success. A missing or
      // non-numeric value makes parseInt throw, which the catch below also records as FAILED.
      statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_SM_RETURN_STATUS.toUpperCase()));
      if ( statusCode == 4 ) {
        throw new PAMException( "Error while scoring the models" );
      }
      scoreInfoDTO.setScoringStatus("SUCCESS");
    }
    catch( Throwable ex )
    {
      // Any Throwable marks the copy FAILED. It is then rethrown as a PAMException once the
      // finally block has run, so step 4 is skipped whenever scoring fails.
      scoreInfoDTO.setScoringStatus("FAILED");
      stackTrace = PAMException.getDetailedStackTrace(ex);
      throw new PAMException(ex);
    }
    finally{
      // Runs after both success and failure, passing the final status to the helper. An error here
      // is only logged, with its trace placed before any scoring trace, and it does not replace an
      // exception already propagating.
      try{
        //Unlock the project and update the status at DB
    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterScoring(project, scoreInfoDTO);
      }
      catch( Exception ex ){
        stackTrace = PAMException.getDetailedStackTrace( ex ) + stackTrace;
        logger.error(stackTrace);
      }
    }      
    //4. Send out an alert if the rule was triggered
    try{
      // The notification carries the project name, owner, id and the scored copy. Its errors are
      // logged and never fail the command.
      if(scoreInfoDTO.getApplyTestOnScoring()){
        RuleViolationNotification eventSender = new RuleViolationNotification();
        eventSender.setProjectName(project.getProjectName());
        eventSender.setOwnerName(project.getPersonOmrName());
        eventSender.setProjectID(project.getProjectId());
        eventSender.setScoreInfoDTO(scoreInfoDTO);
        eventSender.execute();
      }
    }
    catch( Exception ex ){
      stackTrace = PAMException.getDetailedStackTrace( ex );
      logger.error(stackTrace);
    }
    
  }

  public void setProject(StabilityMonitoringProjectDefinition project)
  {
    this.project = project;
  }
}
