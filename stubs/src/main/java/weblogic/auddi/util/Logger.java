// Stand-in for the application-server class weblogic.auddi.util.Logger (not available here): its
// static error log goes to commons-logging.
package weblogic.auddi.util;

import org.apache.commons.logging.LogFactory;

public class Logger {
	public static void error(String message) {
		LogFactory.getLog(Logger.class).error(message);
	}
}
