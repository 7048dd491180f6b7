// Stand-in for the vendor platform class com.ralnoro.text.ExcelFormat (not available here): Excel number
// format strings for data formats.
package com.ralnoro.text;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ExcelFormat {
	/** Money format of the locale, e.g. "[$$]#,##0.00". */
	public static String getNumeric(String formatName, Locale locale) {
		SASFormat format = SASFormat.getInstance(formatName, locale);
		NumberFormat currency = NumberFormat.getCurrencyInstance(locale);
		int decimals = format != null && format.getDecimalWidth() > 0 ? format.getDecimalWidth()
				: currency.getMaximumFractionDigits();
		String symbol = currency instanceof DecimalFormat
				? ((DecimalFormat) currency).getDecimalFormatSymbols().getCurrencySymbol() : "";
		StringBuilder pattern = new StringBuilder("[$").append(symbol).append("]#,##0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		return pattern.toString();
	}

	/** Date, datetime or time format as an Excel pattern (months "m", hours "h"). */
	public static String getFormat(String formatName, Locale locale) {
		SASFormat format = SASFormat.getInstance(formatName, locale);
		String pattern = format instanceof SASDateTimeFormat ? ((SASDateTimeFormat) format).getPattern() : null;
		if (pattern == null) {
			return "General";
		}
		return pattern.replace('M', 'm').replace('H', 'h').replace("a", "AM/PM").replace("EEEE", "dddd")
				.replace("EEE", "ddd");
	}
}
