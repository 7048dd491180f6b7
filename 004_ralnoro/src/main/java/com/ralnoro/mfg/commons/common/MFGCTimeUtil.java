/*
 * Formats millisecond durations through resource-bundle patterns chosen by magnitude, and offers
 * BigDecimal rounding and short date-time formatting. The public display methods pick one of three
 * format tables and delegate to displayTimeInternal. It splits the duration into hour, minute,
 * second and millisecond strings and fills the pattern whose index matches how many parts were
 * produced. Standard output pads whole units to two digits; unit output does not.
 */
package com.ralnoro.mfg.commons.common;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

public class MFGCTimeUtil {
	
	
	private static String[] _timeFormatsWithUnits = new String[]{
		"commandStat.timeFormatWithUnits.Millis.fmt.txt",
		"commandStat.timeFormatWithUnits.SecondsMillis.fmt.txt", 
		"commandStat.timeFormatWithUnits.MinutesSecondsMillis.fmt.txt",
		"commandStat.timeFormatWithUnits.HoursMinutesSecondsMillis.fmt.txt"
	};
	
	private static String[] _timeFormatsWithoutUnits = new String[]{ 
		"commandStat.timeFormatNoUnits.Millis.fmt.txt", 
		"commandStat.timeFormatNoUnits.SecondsMillis.fmt.txt", 
		"commandStat.timeFormatNoUnits.MinutesSecondsMillis.fmt.txt", 
		"commandStat.timeFormatNoUnits.HoursMinutesSecondsMillis.fmt.txt" 
	};
	
	private static String[] _timeFormatsWithoutUnitsOrMillis = new String[]{ 
		"commandStat.timeFormatNoUnits.Millis.fmt.txt", 
		"commandStat.timeFormatNoUnits.Seconds.fmt.txt", 
		"commandStat.timeFormatNoUnits.MinutesSeconds.fmt.txt", 
		"commandStat.timeFormatNoUnits.HoursMinutesSeconds.fmt.txt" 
	};
	
	/**
	 * Milliseconds per second, minute and hour; an index here plus one selects the matching entry
	 * of each format table.
	 */
	private static long[] _timeDivisors = new long[] {1000, 60000, 3600000 };

	public static String getTimeOnly(long refTime, long subjectTime) {
		StringBuffer sb = new StringBuffer();
		MFGCTimeUtil.displayTimeStandard(sb, subjectTime);
		
		return sb.toString();
	}
	
	/**
	 * Returns null unless count exceeds 1; the average uses integer division, so 1000 over 3 gives
	 * 333.
	 */
	public static String getTimePercentAverageOnly(long refTime, long subjectTime, long count) {
		String msg = null;
		
		if (count > 1) {
			long subjectTimeAverage = (subjectTime / count);
			StringBuffer sbAdd = new StringBuffer();
			MFGCTimeUtil.displayTimeStandard(sbAdd, subjectTimeAverage);
			msg = sbAdd.toString();
		}
		
		return msg;
	}
	
	public static String displayTimeStandard(long timeInMillis, boolean suppressMillis) {
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, timeInMillis, suppressMillis);

		return sb.toString();
	}

	public static void displayTimeStandard(StringBuffer sb, long timeInMillis) {
		displayTimeStandard(sb, timeInMillis, false);
	}
	
	public static void displayTimeStandard(StringBuffer sb, long timeInMillis, boolean suppressMillis) {
		// The table without millis reuses the millisecond key at index 0, so durations up to one
		// second still show milliseconds.
		displayTimeInternal(sb, timeInMillis, suppressMillis ? _timeFormatsWithoutUnitsOrMillis : _timeFormatsWithoutUnits, true);
	}
	
	public static void displayTimeUnits(StringBuffer sb, long timeInMillis) {
		displayTimeInternal(sb, timeInMillis, _timeFormatsWithUnits, false);
	}
	
	private static void displayTimeInternal(StringBuffer sb, long timeInMillis, String[] formatSelector, boolean padDigitsWithZeros) {
		// Negative durations are shown as zero, which formats as "000".
		if (timeInMillis < 0) timeInMillis = 0;
		
		int divisorIdx = -1; // default to MillisSeconds (millis) format
		
		for (int testDivideIdx = _timeDivisors.length - 1; testDivideIdx >= 0; testDivideIdx--) {
			long divisor = _timeDivisors[testDivideIdx];
			
			// The test is strictly greater, so exactly 1000 ms stays in the millisecond-only
			// format as "1000".
			if (timeInMillis > divisor) {
				divisorIdx = testDivideIdx;
				break;
			}
		}
		
		Object[] digits = new String[divisorIdx+2];
		
		if (divisorIdx > -1) {
			long timeSeg = timeInMillis;
			
			// Worked example: 3723004 ms picks index 2; hours 1 becomes "01", the remainder 123004
			// gives minutes "02", 3004 gives seconds "03" and millis "004", filling the four-part
			// pattern.
			for (int i = divisorIdx; i >= 0; i--) {
				long timeRem = timeSeg % _timeDivisors[i];
				timeSeg /= _timeDivisors[i];
				digits[divisorIdx - i] = ((timeSeg < 10) && padDigitsWithZeros ? "0" : "") + timeSeg;
				if (i == 0) {
					// Milliseconds are padded to three digits, so 4 becomes "004" and 45 becomes
					// "045".
					if (timeRem < 10) {
						digits[divisorIdx + 1] = "00" + timeRem;	
					} else if (timeRem < 100) {
						digits[divisorIdx + 1] = "0" + timeRem;
					} else {
						digits[divisorIdx + 1] = "" + timeRem;
					}
				} else {
					timeSeg = timeRem;
				}
			}
		} else {
			/*
			 * Fractions of a second 
			 */
			if (timeInMillis < 10) {
				digits[0] = "00" + timeInMillis;	
			} else if (timeInMillis < 100) {
				digits[0] = "0" + timeInMillis;
			} else {
				digits[0] = "" + timeInMillis;
			}
		}
		
		String fmt = RB.getStringResource(formatSelector[divisorIdx+1]);
		String value = MessageFormat.format(fmt, digits);
		sb.append(value);
	}
	
	
	public static BigDecimal round(double d, int decimalPlace) {
	  // Going through Double.toString keeps the decimal text, so 2.675 rounds to 2.68 instead of
	  // using the binary value just below it.
	  BigDecimal bd = new BigDecimal(Double.toString(d));

	  bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);

	  return bd;
	}
	
	/**
	 * HALF_UP rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
	 */
	public static long roundToLong(double d) {
	  BigDecimal rd = round(d, 0);
	  return rd.longValue();
	}

	public static String formatDateTime(Date value) {
		return formatDateTime(value, Locale.getDefault());
	}

	public static String formatDateTime(Date value, Locale locale) {
		// A null date formats as an empty string.
		String rval = "";
		if (value != null) {
			DateFormat format = getDateTimeFormat(locale);
			rval = format.format(value);
		}
		return rval;
	}

	/**
	 * Controls formatting for date time.
	 */
	public static DateFormat getDateTimeFormat(Locale locale) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
	}

}
