package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.execmgr.dto.ErrorContextAssociation;
import com.ralnoro.mfg.commons.work.util.dto.LogFileInfo;
import com.ralnoro.mfg.commons.work.util.dto.LogSummary;
import com.ralnoro.mfg.commons.work.util.dto.UserWorkLogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utility methods for operation logging that are common to regularly scheduled
 * and adhoc operations. These methods should not reference any Spring classes.
 */
public class MFGCWorkLogUtil {

	/**
	 * Class-level lock: it orders index reads and writes only within this JVM, not across
	 * processes sharing the log directory.
	 */
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(MFGCWorkLogUtil.class);

	private static final String ERROR_LOG_INDEX_ROOT_FILENAME = "ErrorLogIndex.txt";
	private static final String TEMP_WORK_LOG_DIRECTORY = "temp";

	private static String operationLogLocation = null;

	private static Object _errorIndexLockObject = new Object();
	
	/**
	 * Sets the root directory for operation logs.
	 * If not explicitly set, this defaults to the /logs directory below the current working
	 * directory.
	 * 
	 * @param location
	 */
	public static void setOperationLogLocation(String location) {
		// Takes effect on the next path lookup. getOperationLogPathInternal appends a trailing "/"
		// to this field if it has none.
		operationLogLocation = location;
	}
	
	
	/**
	 * Calling this creates the log root directory if it is missing.
	 */
	public static String getErrorLogIndexPath() {
		String logRootPath = getOperationLogDirectoryPath().getAbsolutePath();
		return logRootPath + MFGCMiscConst.FILE_SEPARATOR + ERROR_LOG_INDEX_ROOT_FILENAME;
	}

	/**
	 * Reads the contents of the operation log error index. If a filter is supplied, only files
	 * that start/don't start with the filter, depending on the value of matchesFilter, are 
	 * returned.  Otherwise, all files are returned.
	 * 
	 * @param nameFilter - optional filter used to select operation based on file name
	 * @param matchesFilter - if true, the nameFilter is used to select matching files
	 *                        if false, the nameFilter is used to ignore matching files
	 * @return List<LogFileInfo> - LogFileInfo objects parsed from each line in the error index file
	 */
	public static List<LogFileInfo> readOperationLogErrorIndex(String nameFilter, boolean matchesFilter) {
		
		// All index access goes through this lock, so a read never sees a half-rewritten index.
		synchronized (_errorIndexLockObject) {
			return readOperationLogErrorIndexInternal(nameFilter, matchesFilter);
		}
	}

	/**
	 * Reads the contents of the operation log error index for only the interactive/non-interactive operations.
	 * 
	 * @param isInteractive - interactive flag used to select operations
	 * @return List<LogFileInfo> - LogFileInfo objects parsed from each line in the error index file
	 */
	public static List<LogFileInfo> readErrorLogIndexFile(boolean isInteractive) {
		
		synchronized (_errorIndexLockObject) {
			return readErrorLogIndexFileInternal(isInteractive);
		}
	}

	/**
	 * Unsynchronized. Callers must hold _errorIndexLockObject. A missing index file yields an
	 * empty list.
	 */
	private static List<LogFileInfo> readOperationLogErrorIndexInternal(String nameFilter, boolean matchesFilter) {
		
		List<LogFileInfo> errorIndexItems = new ArrayList<LogFileInfo>();
		try {
			// A line that fails to parse ends the read, so only the items read before it are
			// returned.
			readAllErrorIndexEntriesInternal(errorIndexItems);
		} catch (Exception e) {
			logger.error( "Failed to read error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
		}
		// A null filter keeps every row. Otherwise matchesFilter chooses between keeping
		// rows whose name starts with the prefix and keeping rows whose name does not.
		if (nameFilter != null) {
			for (Iterator<LogFileInfo> items = errorIndexItems.iterator(); items.hasNext();) {
				if (items.next().getFileName().startsWith(nameFilter) != matchesFilter) {
					items.remove();
				}
			}
		}
		
		return errorIndexItems;
	}


	/**
	 * Unsynchronized; callers must hold _errorIndexLockObject. Adds every index entry to the list
	 * and passes any read or parse error to the caller. A missing index file adds nothing.
	 */
	private static void readAllErrorIndexEntriesInternal(List<LogFileInfo> errorIndexItems) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(getErrorLogIndexPath()));
			String line = reader.readLine();
			while (line != null) {
				errorIndexItems.add(parseLogFileInfo(line));
				line = reader.readLine();
			}
		} catch (FileNotFoundException e1) {
			// this means that the error index does not exist yet, which is okay
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					logger.error( "Failed to close failed operation error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
				}
			}
		}
	}

	/**
	 * Unsynchronized; callers must hold _errorIndexLockObject. Keeps only rows whose Y/N flag
	 * equals the requested value.
	 */
	private static List<LogFileInfo> readErrorLogIndexFileInternal(boolean isInteractiveTest) {
		
		List<LogFileInfo> errorIndexItems = new ArrayList<LogFileInfo>();

		BufferedReader reader = null;
		try {
			String errorIndexFilePath = getErrorLogIndexPath();
			reader = new BufferedReader(new FileReader(errorIndexFilePath));
			
			String line = reader.readLine();
			while (line != null) {
				LogFileInfo info = parseLogFileInfo(line);
				if (isInteractiveTest == info.isInteractive()) {
					errorIndexItems.add(info);
				}
				line = reader.readLine();
			}
		} catch (FileNotFoundException e1) {
			// this means that the error index does not exist yet, which is okay
		} catch (Exception e) {
			logger.error( "Failed to read failed operation error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					logger.error( "Failed to close failed operation error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
				}
			}
		}
		
		return errorIndexItems;
	}


	/**
	 * Expects exactly the five '|'-separated fields written by writeIndexLine. StringTokenizer
	 * skips empty fields, so an empty value shifts later fields left. A value containing '|'
	 * splits into extra tokens and the path is cut short. Too few tokens throws
	 * NoSuchElementException; a non-numeric time throws NumberFormatException.
	 */
	private static LogFileInfo parseLogFileInfo(String line) {
		StringTokenizer tokens = new StringTokenizer(line, "|");
		String userId = tokens.nextToken();

		String isInteractiveStr = tokens.nextToken();
		// Anything other than "Y" (any case) reads as non-interactive.
		boolean isInteractive = (isInteractiveStr != null && isInteractiveStr.equalsIgnoreCase("Y"));
		
		String systemTimeStr = tokens.nextToken();
		
		String rootFile = tokens.nextToken();
		String fullFile = tokens.nextToken();
		
		long systemTime = Long.parseLong(systemTimeStr);
		
		return new LogFileInfo(userId, isInteractive, systemTime, rootFile, fullFile);
	}


	/**
	 * Removes the listed paths from the index, then truncates the index file and writes the
	 * remaining entries back.
	 */
	public static void rewriteErrorIndex(List<String> filePathsPruned) {
		
		synchronized (_errorIndexLockObject) {
			FileOutputStream fos = null;
			try {
				// Read and rewrite happen under the same lock, so no entry can be appended in
				// between and lost.
				List<LogFileInfo> logFileSpecs = new ArrayList<LogFileInfo>();
				readAllErrorIndexEntriesInternal(logFileSpecs);
				
				for (int filePathIdx = 0; filePathIdx < filePathsPruned.size(); filePathIdx++) {
					String absoluteFilePath = filePathsPruned.get(filePathIdx);

					for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++) {
						LogFileInfo logInfo = logFileSpecs.get(infoIdx);
						// Paths match ignoring case. Only the first matching entry is removed for
						// each pruned path, so a path listed twice in the index keeps one entry.
						if (logInfo.getFilePath().equalsIgnoreCase(absoluteFilePath)) {
							logFileSpecs.remove(logInfo);
							break;
						}
					}
				}
				
				String errorIndexFilePath = MFGCWorkLogUtil.getErrorLogIndexPath();
				// false truncates the file; every kept entry is written again below.
				fos = new FileOutputStream(errorIndexFilePath, false);
				
				for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++) {
					LogFileInfo logInfo = logFileSpecs.get(infoIdx);
					
					writeIndexLine(fos, logInfo.getUserId(), logInfo.isInteractive(), logInfo.getModified(), 
							       logInfo.getFileName(), logInfo.getFilePath());
				}

			} catch (Exception e) {
				logger.error("Failed to write updated job log error index: " + MFGCWorkLogUtil.getRootCauseMessage(e));
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (Exception e) {
						logger.error("Failed to close failed job error index: " + MFGCWorkLogUtil.getRootCauseMessage(e));
					}
				}
			}
		}
	}
	
	/**
	 * The index file format is:
	 *   <simple user id>|<interactive==Y/N>|<log file last modified>|<log file root name>|<log file absolute path>
	 * @param workContext - context for the failing operation
	 */
	public static void writeOperationToErrorIndex(WorkContext workContext) {
		
		synchronized (_errorIndexLockObject) {
			FileOutputStream fos = null;
			try {
				File logFile = workContext.getOperationLogFile();
				// Nothing is indexed for an operation whose log file was never written.
				if (logFile.exists()) {
					String errorIndexFilePath = MFGCWorkLogUtil.getErrorLogIndexPath();
					// true appends, so each failure adds one line without rereading the index.
					fos = new FileOutputStream(errorIndexFilePath, true);
					
					// Interactive means the work type equals "INTERACTIVE", ignoring case. Example
					// line: user1|N|1700000000000|Run|/logs/u1/Run.log
					writeIndexLine(fos, workContext.getUserName(), workContext.getWorkType().equalsIgnoreCase("INTERACTIVE"), logFile.lastModified(), 
							       workContext.getLogRootFileName(), logFile.getAbsolutePath());
				}
			}
			catch (Exception e) {
				logger.error( "Failed to write failed operation to error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (Exception e) {
						logger.error( "Failed to close failed operation error index: " + MFGCWorkLogUtil.getRootCauseMessage(e) );
					}
				}
			}
		}
	}
	
	private static void writeIndexLine(FileOutputStream fos, String simpleUserId, boolean isInteractive, long lastModified,
                                       String logFileRootName, String logFileAbsolutePath) 
	throws IOException {
		String indexLine = simpleUserId + "|" + 
		                   ( isInteractive ? "Y" : "N") + "|" +
		                   lastModified + "|" +
		                   logFileRootName + "|" + 
		                   logFileAbsolutePath + MFGCMiscConst.EL;
		// Encodes with the platform default charset.
		fos.write( indexLine.getBytes());
	}
	

	/**
	 * Follows getCause() until it returns null. An exception with no cause is returned as is.
	 */
	public static Throwable getRootCause(Throwable t) {
		Throwable rootCause = t;
		while (rootCause.getCause() != null)
		{
			rootCause = rootCause.getCause();
		}

		return rootCause;
	}

	public static String getRootCauseMessage(Throwable t) {
		Throwable rootCause = MFGCWorkLogUtil.getRootCause(t);
		String message = rootCause.getLocalizedMessage();
		// Falls back to the class name so that log messages never contain "null".
		if (message == null) {
			message = rootCause.getClass().getName();
		}
		
		return message;
	}

	public static File getOperationLogDirectoryPath() {
		return getOperationLogPathInternal(null);
	}

	public static File getOperationLogDirectoryPathTemp() {
		return getOperationLogPathInternal(TEMP_WORK_LOG_DIRECTORY);
	}

	/**
	 * finalPathSegments is a subdirectory under the root, or null for the root itself. The
	 * directory is created if it is missing. Failure to create it surfaces as a RuntimeException.
	 */
	private static File getOperationLogPathInternal(String finalPathSegments) {
		File logFileRootPath = null;
		try {
			if (operationLogLocation == null) {
				// Default root when none was set: <user.dir>/logs. It is stored, so later calls
				// reuse it.
				operationLogLocation = System.getProperty("user.dir") + "/logs";
			}
			
			// Either separator counts, so a Windows-style location is not given a second
			// separator.
			if (!operationLogLocation.endsWith("/") && !operationLogLocation.endsWith("\\"))
			{
				operationLogLocation += "/";
			}
			
			logFileRootPath = new File(operationLogLocation + (finalPathSegments != null ? finalPathSegments : ""));
			if (!logFileRootPath.exists()) {
				boolean madeDirs = logFileRootPath.mkdirs();
				if (!madeDirs) {
					throw new RuntimeException("Failed to create root logging directory at [" + logFileRootPath.getAbsolutePath() + "]");
				}	
			}
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to find/create operation logging directory", e);
		}
		
		return logFileRootPath;
	}

	/**
	 * Returns a list of all of the operation log file information, written beneath the operation
	 * log root.  If a filter is provided then only files that match or do not match files starting
	 * with the filter (depending on the value of matchesFilter) are returned. 
	 * 
	 * @param userDirectoryMappings
	 * @param nameFilter - name prefix for operation log files to be included/excluded in results
	 * @param matchesFilter - if true, list will include only files starting with nameFilter, if false 
	 *                        include only files not starting with nameFilter
	 * @param sortByUser - if true, the list is ordered by user id first
	 * @return List<LogFileInfo> - all operation log file information
	 */
	public static List<LogFileInfo> getAllLogFiles(Map<String,String> userDirectoryMappings, String nameFilter, 
			                                       boolean matchesFilter, boolean sortByUser, Locale locale) {
		List<LogFileInfo> allLogFiles = new ArrayList<LogFileInfo>();
		
		File logFileRootPath = getOperationLogDirectoryPath();
		File[] childFiles = logFileRootPath.listFiles();
		// true skips plain files directly under the root, such as ErrorLogIndex.txt. Only files
		// inside subdirectories are listed.
		collectOperationLogFilesInternal(childFiles, allLogFiles, userDirectoryMappings, true, nameFilter, matchesFilter);

		if (sortByUser) {
			Collections.sort(allLogFiles, new LogFileInfoComparator(locale, true));
		}
		else {
			Collections.sort(allLogFiles, new LogFileInfoComparator(locale, false));
		}
		
		return allLogFiles;
	}
	

	private static void collectOperationLogFilesInternal(File[] files, List<LogFileInfo> allLogFiles, Map<String,String> userDirectoryMappings, 
			                                             boolean skipCollectingAtThislevel, String nameFilter, boolean includeMatching) {
		for (int i = 0; i < files.length; i++) {
			File childFile = files[i];
			if (childFile.isDirectory()) {
				String testDirectoryName = childFile.getName();

				// The temp directory is skipped at every depth, ignoring case.
				if (!testDirectoryName.equalsIgnoreCase(TEMP_WORK_LOG_DIRECTORY)) {
					File[] childFiles = childFile.listFiles();
					collectOperationLogFilesInternal(childFiles, allLogFiles, userDirectoryMappings, false, nameFilter, includeMatching);	
				}
			}
			else if (! skipCollectingAtThislevel) {
				File parent = new File(childFile.getParent());
				
				String userDirectoryName = parent.getName();
				// The user id comes from the name of the file's immediate parent directory.
				// Unmapped names get the unknown-user name.
				String userId = userDirectoryMappings.get(userDirectoryName);
				if (userId == null) {
					userId = MFGCI18NUtil.getUnknownUserName();
				}
				
				long lastModified = childFile.lastModified();
				String filePath = childFile.getAbsolutePath();
				String fileName = childFile.getName();
				
				if (nameFilter == null) {
					LogFileInfo logFileInfo = new LogFileInfo(userId, lastModified, fileName, filePath);
					allLogFiles.add(logFileInfo);
				}
				else if ((fileName.startsWith(nameFilter) && includeMatching) || 
					     (!fileName.startsWith(nameFilter) && !includeMatching) )
				{
					LogFileInfo logFileInfo = new LogFileInfo(userId, lastModified, fileName, filePath);
					allLogFiles.add(logFileInfo);
				}
			}
		}
	}	

	
	/**
	 * Writes the cached operation log contents, preceded by an error summary if any errors
	 * were recorded, to the final log file.
	 * 
	 * @param workContext - context for the operation we're currently logging
	 */
	public static void writeCachedLogContentToFile(WorkContext workContext) {

		FileOutputStream logFos = null;
		try {
			List<ErrorContextAssociation> errors = workContext.getErrors();
			List<Object> logItems = workContext.getLogContents(true);
			
			// Nothing is written when there are neither log items nor errors. errors must not be
			// null.
			if ((logItems != null && logItems.size() > 0) || errors.size() > 0) {
				File logFile = workContext.getOperationLogFile();
				if (logFile.exists()) {
					try {
						// Delete before opening: getLogOutputStream appends to an existing file,
						// so stale content would otherwise stay in front of the new output.
						logFile.delete();	
					}
					catch (Exception err) {}
				}
				
				logFos = getLogOutputStream(logFile, false);
				
				// Order in the file: summary header, then one line per error, then the cached
				// items in their list order.
				if (errors.size() > 0) {
					// write out the Operation Error Summary if any errors were logged
					MFGCWorkLogUtil.writeItemToOperationLog("Operation Error Summary:", logFos);
				}
	
				// write out any errors first
				for (ErrorContextAssociation eca : errors) {
					StringBuffer sb = new StringBuffer();
					
					String rootCause = MFGCWorkLogUtil.getRootCauseMessage( eca.getThrowable() );
					
					sb.append( "Context: ")
					  .append( eca.getContextFrame().getName() )
					  .append(" Root Cause: " )
					  .append( rootCause );
					
					MFGCWorkLogUtil.writeItemToOperationLog( sb.toString(), logFos );
				}
				
				// write out all of the rest of the log contents
				for (int itemIdx = 0; logItems != null && itemIdx < logItems.size(); itemIdx++) {
					Object logItem = logItems.get(itemIdx);
					if (logItem != null) {
						if (logItem instanceof LogSummary) {
							LogSummary summary = (LogSummary)logItem;
							MFGCWorkLogUtil.writeItemToOperationLog(summary, logFos);
						}
						else if (logItem instanceof String) {
							String value = (String)logItem;
							// Empty strings are dropped so they do not add blank separator lines.
							if (value.length() > 0) {
								MFGCWorkLogUtil.writeItemToOperationLog(value, logFos);
							}
						}
						else {
							String value = logItem.toString();
							if (value.length() > 0) {
								MFGCWorkLogUtil.writeItemToOperationLog(value, logFos);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException("Failed during operation logging", e);
		}
		finally {
			try {
				if (logFos != null) {
					logFos.close();
				}
			} catch (Exception e) {
				logger.error("Failed to write operation log file", e);
			}
		}
	}
	
	/**
	 * A summary without a temp file writes nothing. The temp file is deleted once it has been
	 * copied.
	 */
	private static void writeItemToOperationLog(LogSummary logSummary, FileOutputStream logFos) {
		try {
			File summaryTempLogFile = logSummary.getTempLogFile();
			if (summaryTempLogFile != null) {
				logFos.write(MFGCMiscConst.EL.getBytes());
				logFos.write(MFGCMiscConst.EL.getBytes());

				MFGCWorkLogUtil.appendFileToOutputStream(summaryTempLogFile, logFos, true);
			}
		}
		catch (Exception e) {
			logger.error("Failed to write item to operation log file", e);
		}
	}
	
	private static void writeItemToOperationLog(String logContent, FileOutputStream logFos) {
		try {
			// Each item is preceded by two line ends. A LogSummary gets a third one from
			// appendFileToOutputStream.
			logFos.write(MFGCMiscConst.EL.getBytes());
			logFos.write(MFGCMiscConst.EL.getBytes());
			logFos.write(logContent.getBytes());
		}
		catch (Exception e) {
			logger.error("Failed to write item to operation log file", e);
		}
	}
	
	private static void appendFileToOutputStream(File inFile, FileOutputStream fos, 
			                              boolean deleteInFileWhenDone) 
	throws FileNotFoundException, IOException
	{
		FileInputStream fis = null;
		try {
			fos.write(MFGCMiscConst.EL.getBytes());
			
			// Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop.
			byte[] incomingBytes = new byte[1024];

			fis = new FileInputStream(inFile);

			int bytesRead = fis.read(incomingBytes);
			while (bytesRead > 0) {
				fos.write(incomingBytes, 0, bytesRead);
				bytesRead = fis.read(incomingBytes);
			}
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
				}
			}
			catch (Exception e) {
				logger.error("Failed to append to operation log file", e);
			}
			
			// Runs in finally, so the input file is deleted even when the copy fails.
			if (deleteInFileWhenDone) {
				try {
					inFile.delete();
				}
				catch (Exception e) {
					logger.error("Failed to delete temporary file while writing to operation log file", e);
				}
			}
		}
	}
	
	/**
	 * Appends when the file exists, otherwise creates it.
	 */
	private static FileOutputStream getLogOutputStream(File logFile, boolean suppressHeader) throws FileNotFoundException, IOException {
		FileOutputStream logFos = null;
		
		if (logFile.exists()) {
			logFos = new FileOutputStream(logFile, true);
		}
		else {
			logFos = new FileOutputStream(logFile, false);
		}

		return logFos;
	}


	/**
	 * Totals bytes of every file under the root, including the temp directory and the error index.
	 */
	public static long getLogFileSize() {
		File logRoot = getOperationLogDirectoryPath();
		File[] children = logRoot.listFiles();
		
		return getLogFileSizeInternal(children, 0);
	}


	/**
	 * Obtains a list of directory and accumulated log file sizes, for all top level directories
	 * directly beneath the log directory.
	 */
	public static List<UserWorkLogInfo> getLogFileSizeForTopLevelDirectories() {
		List<UserWorkLogInfo> directoryItems = new ArrayList<UserWorkLogInfo>();

		File logRoot = getOperationLogDirectoryPath();
		File[] topLevelFiles = logRoot.listFiles();
		
		for (int i = 0; i < topLevelFiles.length; i++) {
			File topLevelItem = topLevelFiles[i];
			if (topLevelItem.isDirectory()) {
				String directoryName = topLevelItem.getName();
			
				// Each top-level directory's size includes all of its nested subdirectories.
				long cumLogSize = getLogFileSizeInternal(topLevelItem.listFiles(), 0);
				
				UserWorkLogInfo logInfo = new UserWorkLogInfo(null, directoryName, cumLogSize);
				directoryItems.add(logInfo);
			}
		}
		
		return directoryItems;
	}
	
	
	/**
	 * Recursive. size carries the running total through subdirectories.
	 */
	private static long getLogFileSizeInternal(File[] children, long size) {
		
		for (int i = 0; i < children.length; i++) {
			File child = children[i];
			if (child.isDirectory()) {
				size = MFGCWorkLogUtil.getLogFileSizeInternal(child.listFiles(), size);
			}
			else {
				size += child.length();
			}
		}
		
		return size;
	}


	public static void generateErrorBracket( MfgCommonsLogger logger, String resKey)
	{
		MFGCWorkLogUtil.generateErrorBracket(logger, resKey, null);
	}

	/**
	 * The logger parameter shadows the class logger. MessageFormat runs only when args is
	 * non-null, so without args the label's braces and quotes print unchanged.
	 */
	public static void generateErrorBracket( MfgCommonsLogger logger, String messageLabel, Object[] args)
	{
		String comment = null;

		if ( args == null )
		{
			comment = messageLabel;
		}
		else
		{
			comment = MessageFormat.format(messageLabel, args);
		}

		// The bracket matches the message length. Example: "Load failed" (11 characters) gets 11
		// asterisks on the lines above and below.
		int count = comment.length();

		StringBuffer sb = new StringBuffer();

		for (int i=1; i<=count; i++)
		{
			sb.append("*");
		}

		String bracket = sb.toString();

		logger.error(bracket);
		logger.error(comment);
		logger.error(bracket);
	}
}
