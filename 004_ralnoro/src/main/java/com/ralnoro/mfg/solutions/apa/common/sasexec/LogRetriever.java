package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Class for retrieving and processing the log returned in
 * a TaskResults object.
 *
 */
public class LogRetriever {

	/** The EOL marker */
	public static final String EL = System.getProperty("line.separator");

	/** Handy constants for temp file creation */
	public static final String TEMPFILE_QUEUE_PREFIX       = "QTemp_";
	public static final String TEMPFILE_QUEUE_LOG_SUFFIX   = "_Log.log";
	/**
	 * The log file and this line-type file are written in step, so line N of one always pairs with
	 * line N of the other.
	 */
	public static final String TEMPFILE_QUEUE_LINE_TYPE_SUFFIX   = "_Log.type";

	//The number of log lines to read at one time. The value is defined the
	//service interface getSASLogSegment(line_num,lines_to_return).
	private static final int LOG_LINE_READ_LIMIT = 1000;

	public static final String SOLUTION_ERROR_MESSAGE = "SOLUTION_ERROR_MESSAGE";
	public static final String SOLUTION_USER_MESSAGE  = "SOLUTION_USER_MESSAGE";
	public static final String SOLUTION_MESSAGE_APP_OPEN_DELIMITER = "(";
	public static final String SOLUTION_MESSAGE_APP_CLOSE_DELIMITER = "):";

	/**
	 * Utility method for constructing the string for a SOLUTION_ERROR.
	 * @param appName Name of application issuing the message
	 * @param errorMessage Message passed by the application that will appear after the delimiter
	 * @return Formatted line
	 */
	public static String formatSolutionError(String appName, String errorMessage){
		StringBuffer sb = new StringBuffer();
		// For example, appName "App" and errorMessage "bad input" give
		// "SOLUTION_ERROR_MESSAGE(App):bad input".
		sb.append(SOLUTION_ERROR_MESSAGE).append(SOLUTION_MESSAGE_APP_OPEN_DELIMITER).append(appName).append(SOLUTION_MESSAGE_APP_CLOSE_DELIMITER).append(errorMessage);
		return sb.toString();
	}

	/**
	 * Utility method for constructing the string for a SOLUTION_USER.
	 * @param appName Name of application issuing the message
	 * @param userMessage Message passed by the application that will appear after the delimiter
	 * @return Formatted line
	 */
	public static String formatSolutionMessage(String appName, String userMessage){
		StringBuffer sb = new StringBuffer();
		sb.append(SOLUTION_USER_MESSAGE).append(SOLUTION_MESSAGE_APP_OPEN_DELIMITER).append(appName).append(SOLUTION_MESSAGE_APP_CLOSE_DELIMITER).append(userMessage);
		return sb.toString();
	}

	private JobExecutionServiceInterface jes = null;
	private File     _tempFileDir;
	private File     _logFile;
	private File     _lineTypeFile;
	private FileOutputStream       _fosLog;
	private FileOutputStream       _fosLineType;

	/**
	 * Both stay -1 until createCommonResources and cleanUpCommonResources run, and are reset on
	 * each retrieval.
	 */
	private long                   _logHarvestStartTime = -1;
	private long                   _logHarvestEndTime   = -1;

	/**
	 * Creates new LogRetriever instance.
	 * @param jes handle to the JES service
	 */
	public LogRetriever(JobExecutionServiceInterface jes) {
		this.jes = jes;
	}

	/**
	 * Retrieves the log from the job execution service using
	 * the service interface directly as opposed to the
	 * JES proxies.
	 * @param jobId JES job GUID
	 * @param codeUnitName Code unit for which log content is being retrieved
	 * @param taskResults Task completion object that may contain additional info on log parsing
	 * @return Summary of what was extracted from the log
	 * @throws PAMException
	 */
	public LogSummary retrieveLogFromJES(String jobId, String codeUnitName, TaskResults taskResults) throws PAMException{

		// Stays null if createCommonResources throws, so the finally block skips cleanup in that
		// case.
		LogSummary logSummary = null;

		try{

			logSummary = createCommonResources();
			//
			// JES log line numbers start at 1
			//
			int startLineNumber = 1;
			boolean keepGoing = true;
			while (keepGoing){ //while have not read entire log, pull down in segments
				// Segments start at lines 1, 1001, 2001 and so on, LOG_LINE_READ_LIMIT lines
				// apart.
				LogLineItemList logLines = jes.getSASLogSegment(jobId, codeUnitName, startLineNumber, LOG_LINE_READ_LIMIT);
				List<LogLineItem> items = logLines.getItems();
				int itemCount = items.size();
				for (LogLineItem lli : items){
					int lineNumber = lli.getLineNumber();
					String logLine = lli.getLine();
					if (logLine == null){
						// A null line is written as an empty line so both temp files keep the same
						// line count.
						logLine = "";
					}
					LineTypeEnum lineType = lli.getLineType();
					LogMessageTypeEnum logMessageType = lli.getMessageType();
					processLogLine(logSummary, lineNumber, logLine, lineType, logMessageType);
				}
				// A short segment ends the loop. An empty log stops after one call, and a log of
				// exactly 1000 lines needs a second call that returns no items.
				if (itemCount < LOG_LINE_READ_LIMIT){
					keepGoing = false;
				}else{
					startLineNumber = startLineNumber + LOG_LINE_READ_LIMIT;
				}
			}
			//
			// Get results from JES
			SASLogSummary jesLogSummary = taskResults.getSASLogSummary();
			// Without a JES summary, no application errors or messages are added.
			if (jesLogSummary != null){
				LogLineItemList errors = jesLogSummary.getApplicationErrors();
				logSummary.addApplicationErrors(errors);
				LogLineItemList messages = jesLogSummary.getApplicationMessages();
				logSummary.addApplicationMessages(messages);
			}
		}catch (Exception e){
			// Any failure, including one in the middle of the segment loop, is wrapped, and the
			// partly filled summary is not returned.
			throw new PAMException("Failed to retrieve log file from JES", e);
		}finally {
			if (logSummary != null){
				// Runs on success and on failure, so the streams are closed and the harvest time
				// is set either way.
				cleanUpCommonResources(logSummary);
			}
		}

		return logSummary;
	}

	/**
	 * Processes a page of lines from the JES log
	 * @param logSummary Container for processed log content
	 * @param lineNumber Current line number in the log
	 * @param logLine Content of the current log line
	 * @param lineType Type of line in the current log line (ERROR, WARNING,NOTE, INFO)
	 * @param messageType Higher level message type, such as SAS, SAS_USER_MESSAGE
	 * @throws Exception
	 */
	private void processLogLine(LogSummary logSummary, int lineNumber, String logLine, LineTypeEnum lineType,
			LogMessageTypeEnum messageType) throws Exception{
		try{

			if (lineType == LineTypeEnum.ERROR){
				logSummary.addSasError(lineNumber, logLine);
			}
			else if (lineType == LineTypeEnum.WARNING){
				logSummary.addSasWarning(lineNumber, logLine);
			}

			// getBytes uses the platform default charset, and each line ends with the platform
			// line separator.
			_fosLog.write( logLine.getBytes() );
			_fosLog.write( EL.getBytes() );

			//
			// Record the line type in a parallel file.
			_fosLineType.write( lineType.toString().getBytes()  );
			_fosLineType.write( EL.getBytes() );

		}catch (Exception e){
			throw new Exception("Failed to process log line: " + logLine.toString() );
		}
	}
	/**
	 * Creates resources to be leveraged by this module when processing the JES log
	 * @return Final log summary content
	 * @throws Exception
	 */
	private LogSummary createCommonResources() throws Exception{
		LogSummary logSummary = null;
		try{

			// Taken before the temp files are created, so the harvest time includes file creation.
			_logHarvestStartTime = System.currentTimeMillis();

			// A null directory makes createTempFile use the default temporary-file directory.
			_logFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LOG_SUFFIX, _tempFileDir);
			_fosLog = new FileOutputStream( _logFile);

			_lineTypeFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LINE_TYPE_SUFFIX, _tempFileDir);
			_fosLineType = new FileOutputStream( _lineTypeFile);

			logSummary = new LogSummary(_logFile, _lineTypeFile);

		}
		catch (Exception e){
			if (_fosLog != null){
				try{
					_fosLog.close();
				}catch(Exception ce){};
				_fosLog = null;
			}
			throw new Exception("Failed to create resources for SAS log and list content capture", e);
		}

		return logSummary;
	}

	/**
	 * Close failures are ignored, so the harvest time is still recorded. Nulling the streams makes
	 * a second call a no-op for them.
	 */
	private void cleanUpCommonResources(LogSummary logSummary){

		if (_fosLog != null){
			try{
				_fosLog.flush();
				_fosLog.close();
			}catch(Exception e){};
			_fosLog = null;
		}
		if (_fosLineType != null){
			try{
				_fosLineType.flush();
				_fosLineType.close();
			}catch(Exception e){};
			_fosLineType = null;
		}

		_logHarvestEndTime = System.currentTimeMillis();
		// Harvest time is in milliseconds.
		logSummary.setLogHarvestTime(_logHarvestEndTime - _logHarvestStartTime);

	}

}
