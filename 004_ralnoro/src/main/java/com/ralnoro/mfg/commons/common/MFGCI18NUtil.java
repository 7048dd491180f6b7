/*
 * Supplies localized message strings and locale-aware string comparators. All strings are looked
 * up once through RB when the class loads, then returned as is by the getters or filled in through
 * MessageFormat. getComparator resolves a locale id against the JVM's available locales and falls
 * back to the default collator when none matches.
 */
package com.ralnoro.mfg.commons.common;

import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Locale;

public class MFGCI18NUtil {
	
	private static String truncatedNameFormat = RB.getStringResource("truncatedName.fmt.txt");
	
	private static String unknownUserName = RB.getStringResource("unknownUserLogDir.txt");
	
	private static String sasCodeToRunLabel = RB.getStringResource("sasexec.sasCodeToRun.txt");
	
	private static String sasRunLogErrorSummaryLabel = RB.getStringResource("sasexec.sasErrorsHeading.txt");
	
	private static String jesTaskRunStatusFormat = RB.getStringResource("sasexec.taskStatus.fmt.txt");
	
	private static String jesTaskRunExceptionLabel = RB.getStringResource("sasexec.taskStatus.exception.txt");
	
	private static String jesSASErrorLogLine = RB.getStringResource("sasexec.sasErrorLine.fmt.txt");
	
	private static String houseKeepingFailureFormat = RB.getStringResource("housekeeping.failedIteration.fmt.txt");
		
	/**
	 * Truncates the command name to the maximum command name length,
	 * formatting the truncated part with the truncated name format.
	 * If the maximum length is not greater than zero then the
	 * original command name is returned.
	 * @param commandName
	 * @param truncatedNameMax
	 * @return the truncated command name
	 */
	public static String truncateCommandName(String commandName, int truncatedNameMax) {
		String truncatedCommandName = commandName;
		
		if (truncatedNameMax > 0) {
			if (truncatedCommandName.length() > truncatedNameMax) {
				// Only the first truncatedNameMax characters fill placeholder {0}; for example
				// "ABCDEFGH" with max 5 passes "ABCDE", while a name of 5 or fewer characters is
				// returned unchanged.
				truncatedCommandName = MessageFormat.format(truncatedNameFormat, truncatedCommandName.substring(0, truncatedNameMax));
			}
		}
		
		return truncatedCommandName;		
	}	
	
	public static String getUnknownUserName() {
		return unknownUserName;
	}

	public static String getSASCodeToRunLabel() {
		return sasCodeToRunLabel;
	}

	public static String getSASRunLogErrorSummaryLabel() {
		return sasRunLogErrorSummaryLabel;
	}

	public static String getSASRunTaskStatusFormat() {
		return jesTaskRunStatusFormat;
	}

	public static String getSASRunTaskExceptionLabel() {
		return jesTaskRunExceptionLabel;
	}

	public static String getSASErrorLogLineFormat() {
		return jesSASErrorLogLine;
	}
	
	public static String getHouseKeepingFailureMessage(String startTime, String reason) {
		// startTime fills {0} and reason fills {1} of the loaded format.
		return MessageFormat.format(houseKeepingFailureFormat, startTime, reason);
	}

	public static Comparator getComparator(String locale, boolean ignoreCase) {
		Locale newLocale = null;
		if (locale != null) {
			// An id with no match also leaves newLocale null, which gives the default collator.
			newLocale = getLocale(locale);
		}
		return getComparator(newLocale, ignoreCase);
	}

	public static Comparator getComparator(Locale locale, boolean ignoreCase) {
		SASStringComparator comparator;
		if (locale == null) {
			comparator = SASCollatorFactory.createCollator();
		} else {
			comparator = SASCollatorFactory.createCollator(locale);
		}
		
		// Strength 0 is set only on SASCollator instances; any other comparator from the factory
		// is returned as created, so ignoreCase has no effect on it.
		if (ignoreCase && comparator instanceof SASCollator) {
			((SASCollator)comparator).setStrength(0);
		}

		return comparator;
	}
	
	/**
	 * Finds the available locale whose id (e.g. en_US) matches
	 * the given one, ignoring case; null if there is none.
	 */
	private static Locale getLocale(String locale) {
		Locale[] locales = Locale.getAvailableLocales();
		if (locales != null) {
			for (int localeIndex = 0; localeIndex < locales.length; localeIndex ++) {
				// Compares against Locale.toString, so "en_us" matches en_US, and the first match
				// in the JVM's list wins.
				if (locales[localeIndex].toString().equalsIgnoreCase(locale)) {
					return locales[localeIndex];
				}
			}
		}
		
		return null;
	}
}
