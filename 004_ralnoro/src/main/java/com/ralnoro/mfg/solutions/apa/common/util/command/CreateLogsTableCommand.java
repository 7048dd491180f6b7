/*
 * A command whose runCommand body is empty, so it adds no work of its own when executed.
 */
package com.ralnoro.mfg.solutions.apa.common.util.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

public class CreateLogsTableCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException
	{
	}

}
