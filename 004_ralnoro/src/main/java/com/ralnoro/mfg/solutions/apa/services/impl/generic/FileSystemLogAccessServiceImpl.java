/*
 * Reads command logs through CommandLogUtil and returns them as LogInfo lists, raw text or a
 * simple HTML page. getAllLogs loads the logs using the directory-name-to-user mappings, then
 * flags each one whose base name also appears among the error logs collected by getErrorLogs. For
 * the HTML path, getLogContents reads a log's text and writeLog wraps it in a page whose body is
 * the text escaped by escapeHtml. Most methods log a PAMException through the shared static logger
 * and return null or an empty string instead of throwing, while readLogByUserFilterByCommandID
 * lets it propagate.
 */
package com.ralnoro.mfg.solutions.apa.services.impl.generic;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;
import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dc.view.RB;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;
import com.ralnoro.mfg.solutions.apa.services.LogAccessService;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class FileSystemLogAccessServiceImpl implements LogAccessService {
  private static MfgCommonsLogger logger = LoggerUtil.getLogger(FileSystemLogAccessServiceImpl.class);

  @Override
  public List<LogInfo> getAllLogs() {
    // The projectOwnerId argument is passed as null
    List<LogInfo> logInfos = null;
    try {
      Locale locale = I18NUtil.getLocale();
      Map<String, String> userDirectoryMappings = PAMSpringBeanLocator.getUserAttributesManager()
          .getDirectoryNameToUserMappings();
      logInfos = CommandLogUtil.getAllLogs(userDirectoryMappings, null, false, false, locale);

      // See if there are any logs in the Error folders
      List<LogInfo> errorLogInfos = getErrorLogs();

      // getErrorLogs returns null when its first lookup fails, so this check keeps the matching
      // loop from running in that case.
      if (errorLogInfos != null && errorLogInfos.size() > 0) {
        int i = 0;
        for (LogInfo logInfo : logInfos) {
          String logName = logInfo.getName();
          // Only the part before the first dot is compared with the error log names, so a log
          // named run.2.log is matched against run, and a name without a dot is compared whole.
          i = logName.indexOf('.');
          logName = i < 0 ? logName : logName.substring(0, i);

          for (LogInfo errorLogInfo : errorLogInfos) {
            if (errorLogInfo.getName().equals(logName)) {
              logInfo.setErrorLog(true);
              // One match is enough to flag the log, so the inner search stops there.
              break;
            }
          }
        }
      }
    } catch (PAMException e) {
      // On failure the method returns whatever logInfos held by then, which is null if the first
      // lookup threw.
      logger.error(e);
    }
    return logInfos;
  }

  private List<LogInfo> getErrorLogs() {
    List<LogInfo> logInfos = null;
    try {
      logInfos = CommandLogUtil.getListErrorCommandLogs(true);

      // If this second call throws, the list from the first call is still returned, because
      // logInfos was already assigned above.
      logInfos.addAll(CommandLogUtil.getListErrorCommandLogs(false));

    } catch (PAMException e) {
      logger.error(e);
    }
    return logInfos;
  }

  public static List<LogDetailsByCommandId> getLogsContents(String projectOwnerId, String commandId) {
    List<LogDetailsByCommandId> logDetails = null;

    try {
      logDetails = CommandLogUtil.getLogFilesContents(projectOwnerId, commandId);
    } catch (PAMException e) {
      logger.error(e);
    }

    return logDetails;
  }

  public static String getLogContents(String logName, String userPath) {
    try {
      return CommandLogUtil.getLogContents(logName, userPath);
    } catch (PAMException e) {
      logger.error(e);
      // The instance getLogContents returns null on failure, but this static variant yields an
      // empty string.
      return "";
    }
  }

  @Override
  public String getLogContents(LogInfo logInfo, boolean asHtml) {
    try {
      String logContents = CommandLogUtil.getLogContents(logInfo);
      if (!asHtml) {
        return logContents;
      }
      StringBuffer htmlBuffer = new StringBuffer();
      writeLog(htmlBuffer, logInfo, logContents);
      return htmlBuffer.toString();

    } catch (PAMException pe) {
      logger.error(pe);
      return null;
    } catch (Exception e) {
      logger.error(e);
      return null;
    }
  }

  private void writeLog(StringBuffer htmlBuffer, LogInfo logInfo, String logContents) {
    try {
      htmlBuffer.append("<html>").append(PAMConst.EL);
      htmlBuffer.append("<head>").append(PAMConst.EL);
      htmlBuffer.append("<link rel=\"shortcut icon\" href=\"./images/favicon.ico\">").append(PAMConst.EL);
      htmlBuffer.append("<title>");
      String title = null;
      try {
        // If the resource is missing, the key itself becomes the title, so the page still renders.
        title = RB.getStringResource("commandLogView.logFile.title.txt");
      } catch (MissingResourceException e) {
        title = "commandLogView.logFile.title.txt";
      }
      htmlBuffer.append(title);
      htmlBuffer.append("</title>").append(PAMConst.EL);
      htmlBuffer.append("</head>").append(PAMConst.EL);
      htmlBuffer.append("<body>").append(PAMConst.EL);
      htmlBuffer.append("<pre>").append(PAMConst.EL);
      // The log text is escaped so that markup characters in it show as plain text inside the pre
      // block.
      htmlBuffer.append(escapeHtml(logContents));
      htmlBuffer.append("</pre>").append(PAMConst.EL);
      htmlBuffer.append("<p>");
      htmlBuffer.append(RB.getStringResource("copyright.txt"));
      htmlBuffer.append("</p>").append(PAMConst.EL);
      htmlBuffer.append("</body>").append(PAMConst.EL);
      htmlBuffer.append("</html>").append(PAMConst.EL);

    } catch (Exception e) {
      // Any exception here is only logged, so the caller returns whatever was appended before it,
      // which is a partial page.
      logger.error(e);
    }
  }

  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    // The builder is sized to the input length and grows as characters are escaped, so "a<b"
    // becomes "a&lt;b".
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        // The numeric entity is used because &apos; is not defined in HTML 4.
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userId, String filterByCommandId)
      throws PAMException {
    // The command id is passed before the user id, and unlike the other methods, a PAMException
    // reaches the caller.
    return CommandLogUtil.getLogFilesContent(filterByCommandId, userId);
  }
}
