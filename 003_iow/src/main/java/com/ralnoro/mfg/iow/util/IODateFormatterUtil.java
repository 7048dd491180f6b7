package com.ralnoro.mfg.iow.util;

import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Patterns come from NLFormats for the JVM default locale, not for a caller's locale.
 */
public class IODateFormatterUtil {

	
	private static String dateFormatPattern ="NLDATE";
	private static String dateTimeFormatPattern ="NLDATM";
	
	/**
	 * Method formats the given date into string with the default locale
	 * */
	public static String formatDate(Date date) {
		// A null date gives an empty string.
		if (date == null) {
			return "";
		}
		Locale locale = Locale.getDefault();
		String pattern = NLFormats.getPattern(dateFormatPattern, locale);
		// A new SimpleDateFormat is made per call because that class is not thread-safe.
		DateFormat dateformat = new SimpleDateFormat(pattern);
		return dateformat.format(date);
	}
	
	/**
	 * Method formats the given datetime into string with the default locale
	 * */
	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		Locale locale = Locale.getDefault();
		String pattern = NLFormats.getPattern(dateTimeFormatPattern, locale);
		DateFormat dateformat = new SimpleDateFormat(pattern);
		return dateformat.format(date);
	}
	
	
	
	
}
