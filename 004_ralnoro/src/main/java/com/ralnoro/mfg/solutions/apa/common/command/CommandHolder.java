package com.ralnoro.mfg.solutions.apa.common.command;

/**
 * Holds the command that runs on the current thread, so that code below it can reach it.
 */
public class CommandHolder
{
	private static final ThreadLocal<CommandBase> container = new ThreadLocal<CommandBase>();

	public static void setContainer(CommandBase command)
	{
		container.set(command);
	}

	public static CommandBase getContainer()
	{
		return container.get();
	}

	public static void remove()
	{
		container.remove();
	}
}
