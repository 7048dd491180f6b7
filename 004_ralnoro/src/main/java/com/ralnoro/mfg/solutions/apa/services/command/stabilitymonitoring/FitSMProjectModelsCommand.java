/*
 * Runs the "pam_est" batch program for one stability monitoring project as an interactive job of
 * type FIT_MODELS. It passes the project id in and reads a numeric return status back. The status
 * is only stored for getStatusCode and not interpreted here; any failure, including a non-numeric
 * status, becomes a PAMException.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;

public class FitSMProjectModelsCommand extends CommandBase
{
	private static final String STPPARAM_STABILITY_MONITORING_PROJECT_ID = "sm_proj_id";
	private static final String STPPARAM_STABILITY_MONITORING_RETURN_STATUS = "sm_rc";

	private String stabilityMonitoringProjectId;
	private int statusCode;

	@Override
	public String getCommandType()
	{
		return "INTERACTIVE";
	}

	public FitSMProjectModelsCommand(String stabilityMonitoringProjectId)
	{
		this.stabilityMonitoringProjectId = stabilityMonitoringProjectId;
	}

	@Override
	public String getJobType()
	{
		return "FIT_MODELS";
	}

	@Override
	public String getSubjectId()
	{
		return stabilityMonitoringProjectId;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			JESExecutor jobExe = createJobExecutor();

			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_est");
			driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_PROJECT_ID, stabilityMonitoringProjectId));
			// Added with no value so the job can return its status under this name.
			driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_RETURN_STATUS));
			jobExe.setForceEnableLogging();
			jobExe.addTask(driverProgramTask);

			jobExe.execute();

			// The value is read back under the upper-cased name "SM_RC". Integer.parseInt throws
			// on a missing or non-numeric value, which the catch below wraps.
			this.statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_STABILITY_MONITORING_RETURN_STATUS.toUpperCase()));
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to estimate the models", e);
		}
	}

	public int getStatusCode()
	{
		return statusCode;
	}
}
