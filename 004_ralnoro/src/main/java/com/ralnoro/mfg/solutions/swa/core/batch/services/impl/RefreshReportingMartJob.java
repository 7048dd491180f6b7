/*
 * Runs the macro named by getMacroName as a queueable job under the name from getJobName, passing
 * along the metaServer, metaUser and metaPass values given to the constructor. getInputParameters
 * adds those three values to the inherited parameters.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractQueueableSASMacroFQAJob;

import java.util.HashMap;
import java.util.Map;

public class RefreshReportingMartJob extends AbstractQueueableSASMacroFQAJob{

	private String metaServer;
	private String metaUser;
	private String metaPass;

	public RefreshReportingMartJob(String metaServer,String metaUser,String metaPass) {
		super();
		this.metaServer = metaServer;
		this.metaUser = metaUser;
		this.metaPass = metaPass;	
	}

	public String getMacroName() {		
		return "wrna_loadEIalertstoVA";
	}

	public String getJobName() {
		return "Refresh Reporting Mart";			
	}
	
	@Override
	public Map<String, String> getInputParameters() {
		// Copying into a new HashMap leaves the inherited map untouched, and the three added keys
		// overwrite any inherited entries with the same names.
		Map<String, String> inputParameters = new HashMap<String, String>(super.getInputParameters());
		inputParameters.put("metaServer", metaServer);
		inputParameters.put("metaUser", metaUser);
		inputParameters.put("metaPass", metaPass);		
		return inputParameters;
	}
}
