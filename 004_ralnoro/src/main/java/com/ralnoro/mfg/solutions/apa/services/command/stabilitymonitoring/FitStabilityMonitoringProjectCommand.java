/*
 * Fits a project's models as a batch job by running two programs in sequence: "pam_sm_gen_fs_est"
 * with "p_sm_project_id", then "pam_est" with "sm_proj_id" and a returned "sm_rc" status. A status
 * of 4, or any exception or error, marks the project "ERROR"; otherwise it is marked "COMPLETE".
 * In either case, the project DTO passed to the constructor is persisted through
 * updateProjectAfterFitting.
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
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

public class FitStabilityMonitoringProjectCommand extends CommandBase
{
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private static final String STPPARAM_STABILITY_MONITORING_PROJECT_ID = "p_sm_project_id";
	private static final String STPPARAM_STABILITY_MONITORING_RETURN_STATUS = "sm_rc";

	private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject;

	public FitStabilityMonitoringProjectCommand(StabilityMonitoringProjectDefinitionDTO project)
	{
		this.stabilityMonitoringProject = project;
	}

	@Override
	public String getCommandType()
	{
		return "BATCHSTANDARD";
	}
	
	@Override
	public String getJobType()
	{
		return "FIT_MODELS";
	}

	@Override
	public String getSubjectId()
	{
		return this.stabilityMonitoringProject.getProjectId();
	}

	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			JESExecutor jobExe = createJobExecutor();

			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_sm_gen_fs_est");
			driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_PROJECT_ID, this.stabilityMonitoringProject.getProjectId()));
			jobExe.setForceEnableLogging();
			jobExe.addTask(driverProgramTask);

			jobExe.execute();
			
			// A fresh executor is created so the second program runs as its own job with its own
			// parameters, rather than being added to the first.
			jobExe = createJobExecutor();
			driverProgramTask = new PAMDriverProgramTaskSpec("pam_est");
			driverProgramTask.addParameter(new JESParameter("sm_proj_id", this.stabilityMonitoringProject.getProjectId()));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_RETURN_STATUS));
			jobExe.setForceEnableLogging();
			jobExe.addTask(driverProgramTask);

			jobExe.execute();

			int statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_STABILITY_MONITORING_RETURN_STATUS.toUpperCase()));
			// Only 4 is treated as failure here; any other returned number, such as 0 or 8, falls
			// through to "COMPLETE".
			if ( statusCode == 4 )
			{
				throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, "There were some erros occured while fitting the models. Please see the log file.");
			}
			
			this.stabilityMonitoringProject.setProjectStatusCode("COMPLETE");
		}
		catch(Throwable ex)
		{
			// Catching Throwable means the status-4 PAMException thrown above also lands here, so
			// it is marked "ERROR" and wrapped once more.
			this.stabilityMonitoringProject.setProjectStatusCode("ERROR");
			throw new PAMException(ex);
		}
		finally
		{
			try
			{
				// This runs after success and failure alike. An error while saving is only logged,
				// so it never replaces the fitting exception or turns a success into a failure.
				PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterFitting(this.stabilityMonitoringProject);
			}
			catch(Exception ex)
			{
				logger.error(PAMException.getDetailedStackTrace(ex));
			}
		}
	}	
}
