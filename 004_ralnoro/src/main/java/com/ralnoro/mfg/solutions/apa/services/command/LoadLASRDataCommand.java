/*
 * Command that runs the driver program qas_lasrloadregister through a job executor and passes the
 * subset name and the metadata connection settings to it as job parameters. The setters must be
 * called before execution, because any field left unset is passed along as null.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;

public class LoadLASRDataCommand extends CommandBase 
{
	
	/**
	 * These are the parameter names the driver program receives; setParameters pairs each one with
	 * its field.
	 */
	public static final String META_SERVER = "metaServer";
	public static final String META_USER = "METAUSER";
	public static final String META_PASSWORD = "metaPass";
	public static final String Data_Source_Table = "p_table";

	private String subsetName;
	private String metadataHost;
	private String metadataUser;
	private String metadataPasswd;

	@Override
	protected void runCommand() throws PAMException 
	{
		// createJobExecutor is inherited from CommandBase. A single task is queued, and the
		// executor then runs it.
		JESExecutor jobExe = createJobExecutor();
		PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("qas_lasrloadregister");
		setParameters(driverProgramTask);		
		jobExe.addTask(driverProgramTask);
		jobExe.execute();
	}
	
	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException
	{
		// The table parameter is filled from getSubsetName, while the other three parameters read
		// their fields directly.
		driverProgramTask.addParameter(new JESParameter(Data_Source_Table, getSubsetName()));
		driverProgramTask.addParameter(new JESParameter(META_SERVER, metadataHost));
		driverProgramTask.addParameter(new JESParameter(META_USER, metadataUser));
		driverProgramTask.addParameter(new JESParameter(META_PASSWORD, metadataPasswd));
	}
	
	public String getSubsetName() {
		return subsetName;
	}

	public void setSubsetName(String subsetName) {
		this.subsetName = subsetName;
	}

	public void setMetadataHost(String metadataHost) {
		this.metadataHost = metadataHost;
	}

	public void setMetadataUser(String metadataUser) {
		this.metadataUser = metadataUser;
	}


	public void setMetadataPassword(String metadataPassword) {
		this.metadataPasswd = metadataPassword;
	}

}
