/*
 * A command whose only step creates a job executor; nothing is added to it or executed.
 */
package com.ralnoro.mfg.solutions.apa.common.util.init;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

public class HarvestEnvironmentSettingsFromSASTierCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException
	{
		createJobExecutor();
	}

}
