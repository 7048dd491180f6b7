package com.ralnoro.mfg.solutions.apa.common.command;

/**
 * Told when a command it was registered with starts and finishes running.
 */
public interface CommandListener
{
	void doCommandStarted(CommandBase command);

	void doCommandFinished(CommandBase command);
}
