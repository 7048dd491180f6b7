// Stand-in for the vendor platform class com.ralnoro.text.SASDateTimeFormat (not available here).
// SAS dates count days and datetimes seconds from 1 January 1960 (UTC here); times count seconds of a day.
package com.ralnoro.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SASDateTimeFormat extends SASFormat {
	private static final long serialVersionUID = 1L;
	private static final long EPOCH_1960_MS = -315619200000L;
	private static final List<String> DATES = Arrays.asList("DATE", "MMDDYY", "DDMMYY", "YYMMDD", "MONYY", "YEAR", "NLDATE");
	private static final List<String> DATETIMES = Arrays.asList("DATETIME", "NLDATM");
	private static final List<String> TIMES = Arrays.asList("TIME", "HHMM", "NLTIME");

	static boolean handles(String base) {
		return DATES.contains(base) || DATETIMES.contains(base) || TIMES.contains(base);
	}

	SASDateTimeFormat(String name, String baseName, int width, int decimalWidth, Locale locale) {
		super(name, baseName, width, decimalWidth, locale);
	}

	public static Double javaDateToSASDateTime(long javaMillis) {
		return (javaMillis - EPOCH_1960_MS) / 1000.0;
	}

	public static Double javaDateToSASDate(long javaMillis) {
		return Math.floor((javaMillis - EPOCH_1960_MS) / 86400000.0);
	}

	public static long SASDateTimeToJavaDate(Double sasDateTime) {
		return Math.round(sasDateTime * 1000.0) + EPOCH_1960_MS;
	}

	public static long SASDateToJavaDate(Double sasDate) {
		return Math.round(sasDate * 86400000.0) + EPOCH_1960_MS;
	}

	/** Java time in ms of a value of this format's kind. */
	public long convertToJavaDate(double value) {
		if (isDateFormat()) {
			return SASDateToJavaDate(value);
		}
		return isTimeFormat() ? Math.round(value * 1000.0) : SASDateTimeToJavaDate(value);
	}

	/** The java.text pattern this format writes with. */
	public String getPattern() {
		DateFormat f = dateFormat();
		return f instanceof SimpleDateFormat ? ((SimpleDateFormat) f).toPattern() : null;
	}

	private DateFormat dateFormat() {
		switch (baseName) {
		case "NLDATE":
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		case "NLDATM":
			return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		case "NLTIME":
			return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		case "MMDDYY":
			return new SimpleDateFormat(width > 0 && width < 10 ? "MM/dd/yy" : "MM/dd/yyyy", Locale.US);
		case "DDMMYY":
			return new SimpleDateFormat(width > 0 && width < 10 ? "dd/MM/yy" : "dd/MM/yyyy", Locale.US);
		case "YYMMDD":
			return new SimpleDateFormat(width > 0 && width < 10 ? "yy-MM-dd" : "yyyy-MM-dd", Locale.US);
		case "MONYY":
			return new SimpleDateFormat(width > 0 && width < 7 ? "MMMyy" : "MMMyyyy", Locale.US);
		case "YEAR":
			return new SimpleDateFormat("yyyy", Locale.US);
		case "DATETIME":
			return new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);
		case "TIME":
			return new SimpleDateFormat("H:mm:ss", Locale.US);
		case "HHMM":
			return new SimpleDateFormat("H:mm", Locale.US);
		default:
			return new SimpleDateFormat(width > 0 && width < 9 ? "ddMMMyy" : "ddMMMyyyy", Locale.US);
		}
	}

	protected String formatValue(Object value) {
		DateFormat f = dateFormat();
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		long ms = value instanceof Date ? ((Date) value).getTime() : convertToJavaDate(number(value));
		String text = f.format(new Date(ms));
		return baseName.startsWith("NL") ? text : text.toUpperCase(Locale.ROOT);
	}

	public boolean isDateFormat() {
		return DATES.contains(baseName);
	}

	public boolean isDateTimeFormat() {
		return DATETIMES.contains(baseName);
	}

	public boolean isTimeFormat() {
		return TIMES.contains(baseName);
	}
}
