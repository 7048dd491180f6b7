/*
 * Every path is derived from getCommandLogDirectoryPath, which resolves the root on each call and
 * creates it when missing. Commands write their logs through writeCachedLogContentToFile. A failed
 * command's log can then be recorded with writeCommandToErrorIndex. The list, read and find-by-id
 * methods scan the per-user directories, while the error-index readers read only the index file.
 * rewriteErrorIndex prunes index entries for log files that were deleted. Every read and write of
 * the index goes through readIndex and writeIndex inside errorIndexLock, which orders them within
 * this JVM. Index I/O failures are logged and yield empty or partial results. Failures reading or
 * writing log files raise PAMException.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;
import com.ralnoro.mfg.commons.work.util.dto.LogFileInfo;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.LogSummary;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Command logs on the file system: one directory per user below the command log root, one
 * "<command unique name>.log" file per command, and an error index file in the root whose lines read
 * <user>|<interactive Y/N>|<last modified>|<log root file name>|<absolute path>.
 */
public class CommandLogUtil
{
	private static final MfgCommonsLogger logger = LoggerUtil.getLogger(CommandLogUtil.class);
	private static final String ERROR_INDEX_FILENAME = "CommandErrorLogIndex.txt";
	private static final String LOG_SUFFIX = ".log";
	private static final Object errorIndexLock = new Object();
	/**
	 * Static, read again on every call; changing it redirects later reads and writes but moves no
	 * existing files.
	 */
	private static String commandLogLocation = null;

	public static void setCommandLogLocation(String location)
	{
		commandLogLocation = location;
	}

	/** The command log root; created when missing (default: logs below the working directory). */
	public static File getCommandLogDirectoryPath()
	{
		// Example: with no location set and user.dir "/opt/app", the root is "/opt/app/logs".
		String location = commandLogLocation != null ? commandLogLocation : System.getProperty("user.dir") + "/logs";
		File root = new File(location);
		if (!root.exists() && !root.mkdirs())
		{
			throw new IllegalStateException("Failed to create command log directory [" + root.getAbsolutePath() + "]");
		}
		return root;
	}

	public static File getCommandLogFile(CommandBase command) throws PAMException
	{
		// The per-user directory is created on demand. Failure here is a checked PAMException,
		// unlike the unchecked failure for the root.
		File userDir = new File(getCommandLogDirectoryPath(), command.getUserDirectoryName());
		if (!userDir.exists() && !userDir.mkdirs())
		{
			throw new PAMException("Failed to create command log directory [" + userDir.getAbsolutePath() + "]");
		}
		return new File(userDir, command.getLogRootFileName() + LOG_SUFFIX);
	}

	/**
	 * Writes the cached log of the command to its log file, after a summary of the root causes of the
	 * command's exceptions when it failed.
	 */
	public static void writeCachedLogContentToFile(CommandBase command, boolean failed) throws PAMException
	{
		List<Object> items = command.getLogContents(true);
		List<Throwable> exceptions = command.getExceptions();
		// The error summary is written only when the command failed and recorded at least one
		// exception.
		boolean hasErrors = failed && exceptions != null && !exceptions.isEmpty();
		// With nothing to write, the method returns before opening the file, so an existing log
		// keeps its content.
		if ((items == null || items.isEmpty()) && !hasErrors)
		{
			return;
		}
		File logFile = command.getLogPath();
		// Opened with append false, so an earlier log of the same command is replaced, not
		// extended.
		try (FileOutputStream fos = new FileOutputStream(logFile, false))
		{
			if (hasErrors)
			{
				write(fos, "Command Error Summary:");
				for (Throwable t : exceptions)
				{
					write(fos, "Root Cause: " + getRootCauseMessage(t));
				}
			}
			// Null items still allow the error summary to be written alone.
			for (Object item : items != null ? items : Collections.emptyList())
			{
				if (item instanceof LogSummary)
				{
					// A summary's temp log is copied byte for byte, with no charset conversion,
					// after an empty line. It is then deleted, and the delete result is not
					// checked.
					File temp = ((LogSummary) item).getTempLogFile();
					if (temp != null && temp.exists())
					{
						write(fos, "");
						fos.write(Files.readAllBytes(temp.toPath()));
						temp.delete();
					}
				}
				else if (item != null && item.toString().length() > 0)
				{
					// Items whose string form is empty are skipped.
					write(fos, item.toString());
				}
			}
		}
		catch (IOException e)
		{
			throw new PAMException("Failed to write command log " + logFile.getAbsolutePath(), e);
		}
	}

	private static void write(FileOutputStream fos, String text) throws IOException
	{
		// The separator goes before each text, so the file starts with a line separator and has
		// none after its last line.
		fos.write((PAMConst.EL + text).getBytes(Charset.defaultCharset()));
	}

	public static void writeCommandToErrorIndex(CommandBase command) throws PAMException
	{
		File logFile = command.getLogPath();
		// A command that never wrote its log file gets no index entry.
		if (!logFile.exists())
		{
			return;
		}
		// Interactive means the command type equals "INTERACTIVE" ignoring case, and it is stored
		// as Y or N.
		LogFileInfo info = new LogFileInfo(command.getUserUniqueName(), "INTERACTIVE".equalsIgnoreCase(command.getCommandType()),
				logFile.lastModified(), command.getLogRootFileName(), logFile.getAbsolutePath());
		synchronized (errorIndexLock)
		{
			// CREATE with APPEND adds one line and makes the index if it is absent.
			writeIndex(Collections.singletonList(info), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	/** Index entries whose file name starts (matchesFilter) or does not start with nameFilter; all when it is null. */
	public static List<LogFileInfo> readCommandLogErrorIndex(String nameFilter, boolean matchesFilter)
	{
		List<LogFileInfo> result = new ArrayList<LogFileInfo>();
		synchronized (errorIndexLock)
		{
			for (LogFileInfo info : readIndex())
			{
				// Example: with nameFilter "Run", true keeps "RunModel_x.log" and false keeps
				// every name not starting with "Run".
				if (nameFilter == null || info.getFileName().startsWith(nameFilter) == matchesFilter)
				{
					result.add(info);
				}
			}
		}
		return result;
	}

	public static List<LogFileInfo> readCommandLogErrorIndex(boolean isInteractive)
	{
		List<LogFileInfo> result = new ArrayList<LogFileInfo>();
		synchronized (errorIndexLock)
		{
			for (LogFileInfo info : readIndex())
			{
				if (info.isInteractive() == isInteractive)
				{
					result.add(info);
				}
			}
		}
		return result;
	}

	/** Removes the entries of the given (deleted) log files from the error index. */
	public static void rewriteErrorIndex(List<String> filePathsPruned)
	{
		synchronized (errorIndexLock)
		{
			List<LogFileInfo> infos = readIndex();
			// Paths are compared ignoring case against every pruned path.
			infos.removeIf(info -> filePathsPruned.stream().anyMatch(p -> p.equalsIgnoreCase(info.getFilePath())));
			// Called without options, Files.write creates or truncates the file, so the index is
			// replaced by the kept entries. An empty list leaves an empty file.
			writeIndex(infos);
		}
	}

	private static List<LogFileInfo> readIndex()
	{
		List<LogFileInfo> infos = new ArrayList<LogFileInfo>();
		File index = new File(getCommandLogDirectoryPath(), ERROR_INDEX_FILENAME);
		if (!index.exists())
		{
			return infos;
		}
		try
		{
			for (String line : Files.readAllLines(index.toPath(), Charset.defaultCharset()))
			{
				// The limit of 5 keeps any further '|' inside the last field, the path. Lines with
				// fewer fields are skipped.
				String[] f = line.split("\\|", 5);
				if (f.length == 5)
				{
					infos.add(new LogFileInfo(f[0], "Y".equalsIgnoreCase(f[1]), Long.parseLong(f[2]), f[3], f[4]));
				}
			}
		}
		catch (Exception e)
		{
			// A bad line, such as a non-numeric time, ends the read, and the entries parsed before
			// it are still returned.
			logger.error("Failed to read command error log index: " + getRootCauseMessage(e));
		}
		return infos;
	}

	/** Writes the entries as index lines; without options the index is replaced, else opened with them. */
	private static void writeIndex(List<LogFileInfo> infos, OpenOption... options)
	{
		StringBuilder sb = new StringBuilder();
		for (LogFileInfo i : infos)
		{
			sb.append(i.getUserId()).append('|').append(i.isInteractive() ? "Y" : "N").append('|').append(i.getModified()).append('|')
					.append(i.getFileName()).append('|').append(i.getFilePath()).append(PAMConst.EL);
		}
		try
		{
			Files.write(new File(getCommandLogDirectoryPath(), ERROR_INDEX_FILENAME).toPath(), sb.toString().getBytes(Charset.defaultCharset()), options);
		}
		catch (IOException e)
		{
			logger.error("Failed to write command error log index: " + getRootCauseMessage(e));
		}
	}

	public static String getRootCauseMessage(Throwable t)
	{
		return MFGCWorkLogUtil.getRootCauseMessage(t);
	}

	/** All log files in the user directories, newest first (by user first when sortByUser). */
	public static List<LogFileInfo> getAllLogFiles(Map<String, String> userDirectoryMappings, String nameFilter, boolean matchesFilter,
			boolean sortByUser, Locale locale)
	{
		List<LogFileInfo> result = new ArrayList<LogFileInfo>();
		for (File userDir : listFiles(getCommandLogDirectoryPath()))
		{
			if (!userDir.isDirectory())
			{
				continue;
			}
			// Directory names map to user ids. Unmapped directories, or a null map, get the
			// localized unknown-user name.
			String userId = userDirectoryMappings == null ? null : userDirectoryMappings.get(userDir.getName());
			if (userId == null)
			{
				userId = MFGCI18NUtil.getUnknownUserName();
			}
			for (File f : listFiles(userDir))
			{
				// Only regular files are listed, and nested directories are ignored.
				if (f.isFile() && (nameFilter == null || f.getName().startsWith(nameFilter) == matchesFilter))
				{
					result.add(new LogFileInfo(userId, f.lastModified(), f.getName(), f.getAbsolutePath()));
				}
			}
		}
		Collections.sort(result, new LogFileInfoComparator(locale, sortByUser));
		return result;
	}

	public static List<LogInfo> getAllLogs(Map<String, String> userDirectoryMappings, String nameFilter, boolean matchesFilter,
			boolean sortByUser, Locale locale) throws PAMException
	{
		List<LogInfo> logs = new ArrayList<LogInfo>();
		for (LogFileInfo info : getAllLogFiles(userDirectoryMappings, nameFilter, matchesFilter, sortByUser, locale))
		{
			logs.add(new LogInfo(info.getFileName(), new Date(info.getModified()), info.getUserId()));
		}
		return logs;
	}

	public static List<LogInfo> getListErrorCommandLogs(boolean isInteractive) throws PAMException
	{
		List<LogInfo> logs = new ArrayList<LogInfo>();
		for (LogFileInfo info : readCommandLogErrorIndex(isInteractive))
		{
			LogInfo log = new LogInfo(new File(info.getFilePath()).getName(), new Date(info.getModified()), info.getUserId());
			log.setErrorLog(true);
			logs.add(log);
		}
		return logs;
	}

	public static String getLogContents(LogInfo logInfo) throws PAMException
	{
		// The first user directory holding a file of that name wins. listFiles gives no fixed
		// order, so with duplicate names across users the choice can vary.
		for (File userDir : listFiles(getCommandLogDirectoryPath()))
		{
			File f = new File(userDir, logInfo.getName());
			if (userDir.isDirectory() && f.isFile())
			{
				return read(f);
			}
		}
		throw new PAMException("Command log not found: " + logInfo.getName());
	}

	public static String getLogContents(String logName, String userPath) throws PAMException
	{
		// userPath is taken as relative to the log root.
		return read(new File(new File(getCommandLogDirectoryPath(), userPath), logName));
	}

	/** The logs of the command with the given id (its uniquifier), each with the command's generic name as type. */
	public static List<LogDetailsByCommandId> getLogFilesContent(String commandId, String userId) throws PAMException
	{
		List<LogDetailsByCommandId> details = new ArrayList<LogDetailsByCommandId>();
		for (File userDir : listFiles(getCommandLogDirectoryPath()))
		{
			for (File f : userDir.isDirectory() ? listFiles(userDir) : new File[0])
			{
				String name = f.getName();
				// Example: "RunModel_ABC123.log" with command id "ABC123" gives index 8 and type
				// "RunModel". Requiring an index above 0 excludes names with nothing before the
				// "_".
				int idx = name.indexOf("_" + commandId);
				if (idx > 0 && name.endsWith(LOG_SUFFIX))
				{
					LogDetailsByCommandId d = new LogDetailsByCommandId();
					d.setCommandType(name.substring(0, idx));
					d.setContent(read(f));
					details.add(d);
				}
			}
		}
		return details;
	}

	public static List<LogDetailsByCommandId> getLogFilesContents(String projectOwnerId, String commandId) throws PAMException
	{
		// Same lookup with the two arguments in the opposite order.
		return getLogFilesContent(commandId, projectOwnerId);
	}

	private static File[] listFiles(File dir)
	{
		File[] files = dir.listFiles();
		// File.listFiles gives null for a non-directory or an I/O error; callers get an empty
		// array instead.
		return files == null ? new File[0] : files;
	}

	private static String read(File f) throws PAMException
	{
		try
		{
			// Decoded with the platform default charset, which is the same charset the text lines
			// are written in.
			return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
		}
		catch (IOException e)
		{
			throw new PAMException("Failed to read command log " + f.getAbsolutePath(), e);
		}
	}
}
