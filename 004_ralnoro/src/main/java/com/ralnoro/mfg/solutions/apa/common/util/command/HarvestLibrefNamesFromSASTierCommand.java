/*
 * Runs a SAS driver program through a job executor to read the value of every known libref macro
 * variable, then stores them as a name-to-value map in the config provider. Output parameters are
 * declared on the task before it is added and executed, so each name later read with
 * getParameterValue has a matching parameter. Both loops walk the same name list from
 * ConfigProvider.
 */
package com.ralnoro.mfg.solutions.apa.common.util.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;

import java.util.HashMap;
import java.util.Map;

public class HarvestLibrefNamesFromSASTierCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException
	{
		JESExecutor jobExe = createJobExecutor();
		jobExe.setForceEnableLogging();

		PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_harvest_libref_names");
		defineOutputParameters(driverProgramTask);
		jobExe.addTask(driverProgramTask);

		jobExe.execute();

		// create the map and store in the config provider rather than passing to the task
		Map<String, String> libRefNameLookup = new HashMap<String, String>();

		String[] librefMacroVarNames = ConfigProvider.getKnownLibrefNames();
		putLogContent("Harvested the following library references:");
		for (String name : librefMacroVarNames)
		{
			String value = jobExe.getParameterValue(name);

			// A harvested value of pamdo is recorded as mfgapp; every other value is stored
			// unchanged.
			if (value.equals("pamdo"))
			{
				value = "mfgapp";
			}
			putLogContent(name + "=" + value);
			libRefNameLookup.put(name, value);
		}

		getConfigProvider().putLibrefNameLookupMap(libRefNameLookup);
	}

	private void defineOutputParameters(PAMDriverProgramTaskSpec driverProgramTask)
	{
		// get the list of macro vars
		String[] librefMacroVarNames = ConfigProvider.getKnownLibrefNames();
		for (String name : librefMacroVarNames)
		{
			driverProgramTask.addParameter(new JESParameter(name));
		}
	}

}
