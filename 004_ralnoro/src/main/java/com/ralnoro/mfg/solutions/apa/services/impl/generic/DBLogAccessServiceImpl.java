package com.ralnoro.mfg.solutions.apa.services.impl.generic;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dc.view.RB;
import com.ralnoro.mfg.solutions.apa.model.domain.APACommandLog;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;
import com.ralnoro.mfg.solutions.apa.services.LogAccessService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Serves logs from APACommandLog records. Log names have the form
 * "<commandType>_<commandLogId>.log".
 */
public class DBLogAccessServiceImpl implements LogAccessService {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(DBLogAccessServiceImpl.class);

	@Autowired
	private UserAttributesManager userAttributesManager;

	/*
	 * * This method returns the name of all the logs in log table
	 * 
	 * @return List<LogInfo> containing all log names
	 */
	@Override
	public List<LogInfo> getAllLogs()
	{

		try {
			List<LogInfo> allLogInfos = new ArrayList<LogInfo>();
			List<APACommandLog> commandLogs = PAMSpringBeanLocator.getAPACommandLogDAO().findAll();
			Iterator iterator = commandLogs.iterator();
			while (iterator.hasNext())
			{
				APACommandLog apaCommandLog = (APACommandLog) iterator.next();
				// Type "T" with id 42 gives the name "T_42.log". getLogContents relies on this
				// shape to parse the id back out.
				LogInfo logInfo = new LogInfo(
						apaCommandLog.getCommandType() + "_" + apaCommandLog.getCommandLogId() + ".log",
						apaCommandLog.getModifiedDate(), apaCommandLog.getUser());
				// A null log type throws here. Any failure makes the method return null rather
				// than a partial list.
				logInfo.setErrorLog(apaCommandLog.getCommandLogType().equalsIgnoreCase("E"));
				allLogInfos.add(logInfo);
			}
			return allLogInfos;
		} catch (Exception ex) {
			logger.error(ex);
		}
		return null;
	}

	public static String getLogContents(String logName)
	{
		try {
			// The id is the text between the last "_" and the last ".", so "T_42.log" gives "42"
			// even when the type itself contains underscores. A name without "." or without a
			// matching record ends in "".
			String commandId = logName.substring(logName.lastIndexOf("_") + 1, logName.lastIndexOf("."));
			APACommandLog commandLog = PAMSpringBeanLocator.getAPACommandLogDAO()
					.findById(commandId);
			// Carriage returns are removed so every line ends with "\n" only.
			String logContents = new String(commandLog.getCommandLog())
					.replaceAll("\r", "");
			return logContents;
		} catch (Exception ex) {
			logger.error(ex);
		}
		return "";
	}

	/**
	 * * This method retrieves the logContent for the log given in
	 * log table
	 * 
	 * @param logInfo
	 * @param asHtml
	 * @return String the content of the log file
	 */
	@Override
	public String getLogContents(LogInfo logInfo, boolean asHtml)
	{
		try {
			String logContents = getLogContents(logInfo.getName());
			if (!asHtml)
			{
				return logContents;
			}

			// An empty log still gets the full page. A failure while writing leaves only the part
			// appended so far.
			StringBuffer htmlBuffer = new StringBuffer();
			writeLog(htmlBuffer, logInfo, logContents);
			return htmlBuffer.toString();
		} catch (Exception ex) {
			logger.error(ex);
		}
		return null;
	}

	private void writeLog(StringBuffer htmlBuffer, LogInfo logInfo, String logContents)
	{
		try {
			htmlBuffer.append("<html>").append(PAMConst.EL);
			htmlBuffer.append("<head>").append(PAMConst.EL);
			htmlBuffer.append("<link rel=\"shortcut icon\" href=\"./images/favicon.ico\">").append(PAMConst.EL);
			htmlBuffer.append("<title>");
			String title = null;
			try {
				title = RB.getStringResource("commandLogView.logFile.title.txt");
			} catch (MissingResourceException mre) {
				// If we end up here, the key is missing from the properties
				// file.
				title = "commandLogView.logFile.title.txt";
			}
			htmlBuffer.append(title);
			htmlBuffer.append("</title>").append(PAMConst.EL);
			htmlBuffer.append("</head>").append(PAMConst.EL);
			htmlBuffer.append("<body>").append(PAMConst.EL);
			htmlBuffer.append("<pre>").append(PAMConst.EL);
			// Null contents come back null from escapeHtml, and StringBuffer.append then writes
			// the text "null".
			htmlBuffer.append(escapeHtml(logContents));
			htmlBuffer.append("</pre>").append(PAMConst.EL);
			htmlBuffer.append("<p>");
			htmlBuffer.append(RB.getStringResource("copyright.txt"));
			htmlBuffer.append("</p>").append(PAMConst.EL);
			htmlBuffer.append("</body>").append(PAMConst.EL);
			htmlBuffer.append("</html>").append(PAMConst.EL);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	// Escapes the HTML special characters so the log is shown as plain text.
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again. For example, "<a&b>" becomes "&lt;a&amp;b&gt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	@Override
	public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userId, String filterByCommandId)
			throws PAMException
	{

		List<LogDetailsByCommandId> logDetailsList = new ArrayList<>(2);

		APACommandLog commandLog = PAMSpringBeanLocator.getAPACommandLogDAO()
				.findById(filterByCommandId);
		// The list always holds exactly one entry. When no record matches, that entry carries the
		// no-log message and no command type.
		if (commandLog != null)
		{
			LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
			logDetails.setCommandType(commandLog.getCommandType());
			logDetails.setContent(new String(commandLog.getCommandLog()));
			logDetailsList.add(logDetails);
		} else
		{
			LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
			// If we end up here, we need to add a message that says that the
			// log does not exist
			logDetails.setContent(
					new String(I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt")));
			logDetailsList.add(logDetails);
		}
		return logDetailsList;
	}
}
