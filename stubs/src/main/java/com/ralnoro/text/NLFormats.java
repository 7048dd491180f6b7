// Stand-in for the vendor platform class com.ralnoro.text.NLFormats (not available here).
package com.ralnoro.text;

import java.util.Locale;

public class NLFormats {
	/** The java.text date pattern of a locale-aware format ("NLDATE", "NLDATM", "NLTIME"); null for others. */
	public static String getPattern(String formatName, Locale locale) {
		SASFormat format = SASFormat.getInstance(formatName, locale);
		return format instanceof SASDateTimeFormat ? ((SASDateTimeFormat) format).getPattern() : null;
	}
}
