package com.ralnoro.mfg.solutions.swa.api.analysis.util;

import com.ralnoro.text.SASDateTimeFormat;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

public class LocaleUtil
{

	/**
	 * Returns the Locale Object for the locale string, or the default locale if the string is blank
	 * 
	 * @param localeStr
	 * @return
	 */
	public static Locale getLocale (String localeStr)
	{
		// A blank or null string falls back to the JVM default locale. A non-blank string that
		// LocaleUtils cannot parse throws IllegalArgumentException instead.
		if (StringUtils.isBlank(localeStr))
			return Locale.getDefault();
		final Locale locale = LocaleUtils.toLocale(localeStr);
		return locale != null ? locale : Locale.getDefault();
	}

	/**
	 * Returns the locale specific Date in the given date style
	 * 
	 * @param date
	 * @param dateStyle
	 * @param locale
	 * @return
	 */
	public static String getLocalizedDateString (Date date, int dateStyle, Locale locale)
	{
		// A null date or locale yields an empty string rather than an exception.
		if (date == null || locale == null)
			return "";
		// dateStyle must be one of DateFormat's SHORT, MEDIUM, LONG or FULL, or getDateInstance
		// throws. A new DateFormat is built per call because DateFormat instances are not
		// thread-safe.
		DateFormat dateFormat = DateFormat.getDateInstance(dateStyle, locale);
		return dateFormat.format(date);
	}

	/**
	 * This method will return locale specific date time string
	 * 
	 * @param date
	 * @param dateStyle
	 * @param timeStyle
	 * @param locale
	 * @return
	 */
	public static String getLocalizedDateTimeString (Date date, int dateStyle, int timeStyle, Locale locale)
	{
		if (date == null || locale == null)
			return "";
		DateFormat dateFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
		return dateFormat.format(date);
	}
	
	/**
	 * Returns the locale specific Date for a SAS date value in the given date style
	 * 
	 * @param sasDate
	 * @param dateStyle
	 * @param locale
	 * @return
	 */
	public static String getLocalizedDateString (Double sasDate, int dateStyle, Locale locale)
	{
		// SAS date values count days and SAS datetime values count seconds, so each overload must
		// use its own converter.
		if (sasDate == null || locale == null)
			return "";
		Date date = new Date(SASDateTimeFormat.SASDateToJavaDate(sasDate));
		DateFormat dateFormat = DateFormat.getDateInstance(dateStyle, locale);
		return dateFormat.format(date);
	}
	
	/**
	 * This method will return locale specific date time string for a SAS datetime value
	 * 
	 * @param sasDateTime
	 * @param dateStyle
	 * @param timeStyle
	 * @param locale
	 * @return
	 */
	public static String getLocalizedDateTimeString (Double sasDateTime, int dateStyle, int timeStyle, Locale locale)
	{
		if (sasDateTime == null || locale == null)
			return "";
		Date date = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTime));
		DateFormat dateFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
		return dateFormat.format(date);
	}

	/**
	 * This method returns the locale specific date string with every character other than word characters,
	 * hyphens and underscores replaced by an underscore.
	 * 
	 * @param date
	 * @param dateFormatType
	 * @param locale
	 * @return
	 */
	public static String getLocalizedDateTimeString (Date date, int dateFormatType, Locale locale)
	{
		// Unlike the other overloads, this one has no null guard, so a null date or locale is
		// passed straight to DateFormat.
		DateFormat df = DateFormat.getDateInstance(dateFormatType, locale);
		String dateString = df.format(date);

		// Anything that is not a word character, whitespace, hyphen or underscore becomes "_", and
		// then whitespace becomes "_", so "a.b c" gives "a_b_c".
		String formattedDateString = dateString.replaceAll("[^\\w\\s\\-_]", "_").replaceAll("\\s", "_");

		return formattedDateString;
	}
}
