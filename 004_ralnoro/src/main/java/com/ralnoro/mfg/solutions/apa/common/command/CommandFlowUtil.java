/*
 * Every writer formats its record and hands it to writeLine, which appends one line to a single
 * file in the command log root. The file is opened and closed per line under a static lock. Write
 * failures are caught and reported, never thrown. Command and executor records go to the given
 * logger, while comments and timings go to System.err. For a command, the end record is written at
 * most once, because a flag is kept on the command itself. deleteCommandFlowTimingsLogFile removes
 * the file, and the next write creates it anew.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The command flow (timings) log: one file in the command log root to which command and executor
 * start/end records, comments (SQL, SAS code parts) and timings are appended, one line each:
 * <time millis>|<user>|<command id>|<line type>|<text>[|<query ms>|<result ms>].
 */
public class CommandFlowUtil
{
	private static final String FLOW_LOG_FILENAME = "CommandFlowLog.txt";
	/**
	 * Serializes appends from threads of this JVM so lines do not interleave.
	 */
	private static final Object flowLogLock = new Object();

	private static File getFlowLogFile()
	{
		return new File(CommandLogUtil.getCommandLogDirectoryPath(), FLOW_LOG_FILENAME);
	}

	public static void deleteCommandFlowTimingsLogFile()
	{
		try
		{
			// The boolean result is ignored. A missing file, or a log root that cannot be created,
			// is silently passed over.
			getFlowLogFile().delete();
		}
		catch (Exception e)
		{
			// nothing to delete
		}
	}

	public static void writeCommandToFlowLog(MfgCommonsLogger logger, CommandBase command, boolean isEnd)
	{
		if (isEnd)
		{
			// The flag is set before writing, so a failed end write is not retried on a later
			// call.
			if (command.isFlowLogEndWritten())
			{
				return;
			}
			command.setFlowLogEndWritten();
		}
		try
		{
			writeLine(command.getUserUniqueName(), command.getUniquifier(), isEnd ? "CmdEnd" : "CmdStart", command.getCommandUniqueName());
		}
		catch (IOException e)
		{
			logger.error("Failed to write command to flow log: " + CommandLogUtil.getRootCauseMessage(e));
		}
	}

	public static void writeExecutorToFlowLog(MfgCommonsLogger logger, ExecutorBase executor, boolean isEnd)
	{
		try
		{
			// End records append "|<executor run time>" after the name. The catch takes any
			// Exception, so a failure while reading statistics is logged too.
			writeLine(executor.getUserUniqueName(), executor.getUniquifier(), isEnd ? "ExecEnd" : "ExecStart",
					executor.getExecutorGenericName() + (isEnd ? "|" + executor.getStatistics().getExecutorRunTime() : ""));
		}
		catch (Exception e)
		{
			logger.error("Failed to write executor to flow log: " + CommandLogUtil.getRootCauseMessage(e));
		}
	}

	public static void writeCommentToCommandFlowLog(String userId, String commandId, String msgPrefix, String msgText)
	{
		try
		{
			// Line separators in the message become spaces, so a multi-line SQL or SAS code part
			// stays on one log line. A null message is written as empty text.
			writeLine(userId, commandId, msgPrefix, msgText == null ? "" : msgText.replace(PAMConst.EL, " "));
		}
		catch (IOException e)
		{
			System.err.println("Failed to write comment to command flow log: " + CommandLogUtil.getRootCauseMessage(e));
		}
	}

	public static void writeTimingsToCommandFlowLog(String msgPrefix, long queryStartTime, long queryFinishTime, long finishTime)
	{
		// The user and command are logged as "?".
		writeTimingsToCommandFlowLog(msgPrefix, "?", "?", queryStartTime, queryFinishTime, finishTime);
	}

	/** Writes the query time and the result processing time; -1 marks a time that was not measured. */
	public static void writeTimingsToCommandFlowLog(String msgPrefix, String userId, String commandId, long queryStartTime,
			long queryFinishTime, long finishTime)
	{
		// Example: start 1000, query finish 1500, finish 1800 gives query 500 and result 300. With
		// query finish -1 and finish 1800, the query time runs from start to finish (800) and the
		// result is -1. A start of -1 always gives query -1.
		long queryTime = queryStartTime == -1 ? -1 : (queryFinishTime == -1 ? finishTime : queryFinishTime) - queryStartTime;
		long resultTime = (queryFinishTime == -1 || finishTime == -1) ? -1 : finishTime - queryFinishTime;
		// With both finish times -1, the line above would compute -1 minus the start; this forces
		// it back to -1.
		if (finishTime == -1 && queryFinishTime == -1)
		{
			queryTime = -1;
		}
		try
		{
			// writeLine already puts '|' before the text, so the line ends "<type>||<query
			// ms>|<result ms>".
			writeLine(userId, commandId, msgPrefix, "|" + queryTime + "|" + resultTime);
		}
		catch (IOException e)
		{
			System.err.println("Failed to write timings to command flow log: " + CommandLogUtil.getRootCauseMessage(e));
		}
	}

	private static void writeLine(String userId, String commandId, String type, String text) throws IOException
	{
		// The timestamp is taken before waiting for the lock, so the line order in the file can
		// differ slightly from the timestamp order. The bytes use the platform default charset.
		String line = System.currentTimeMillis() + "|" + userId + "|" + commandId + "|" + type + "|" + text + PAMConst.EL;
		synchronized (flowLogLock)
		{
			try (FileOutputStream fos = new FileOutputStream(getFlowLogFile(), true))
			{
				fos.write(line.getBytes());
			}
		}
	}
}
