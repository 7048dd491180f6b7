// Stand-in for the vendor platform class com.ralnoro.text.SASFormat (not available here): a data format
// named like "NAMEw.d" (for example DATE9., NLNUM32.2, PERCENT10, $CHAR20.) that turns values into text.
// Known kinds: character ($...), numeric (F, BEST, COMMA, DOLLAR, EURO, YEN, PERCENT, NLNUM, NLPCT,
// NLBEST, NLMNY), date, datetime and time (see SASDateTimeFormat); any other name gives null.
package com.ralnoro.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SASFormat extends Format {
	private static final long serialVersionUID = 1L;
	private static final Pattern NAME = Pattern.compile("(\\$?[A-Z_]*?)(\\d*)(?:\\.(\\d*))?");

	protected Locale locale = Locale.getDefault();
	protected String name;
	protected String baseName;
	protected int width;
	protected int decimalWidth;

	protected SASFormat() {
	}

	protected SASFormat(String name, String baseName, int width, int decimalWidth, Locale locale) {
		this.name = name;
		this.baseName = baseName;
		this.width = width;
		this.decimalWidth = decimalWidth;
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public static SASFormat getInstance(String formatName) {
		return getInstance(formatName, Locale.getDefault());
	}

	public static SASFormat getInstance(String formatName, Locale locale) {
		if (formatName == null) {
			return null;
		}
		String full = formatName.trim().toUpperCase(Locale.ROOT);
		Matcher m = NAME.matcher(full);
		if (!m.matches() || full.isEmpty()) {
			return null;
		}
		String base = m.group(1).isEmpty() ? "F" : m.group(1);
		int w = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2));
		int d = m.group(3) == null || m.group(3).isEmpty() ? 0 : Integer.parseInt(m.group(3));
		if (base.startsWith("$")) {
			return new SASCharacterFormat(full, base, w, d, locale);
		}
		if (SASNumericFormat.handles(base)) {
			return new SASNumericFormat(full, base, w, d, locale);
		}
		if (SASDateTimeFormat.handles(base)) {
			return new SASDateTimeFormat(full, base, w, d, locale);
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getBaseFormatName() {
		return baseName;
	}

	public int getWidth() {
		return width;
	}

	public int getDecimalWidth() {
		return decimalWidth;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean isCharacterFormat() {
		return false;
	}

	public boolean isNumericFormat() {
		return false;
	}

	public boolean isDateFormat() {
		return false;
	}

	public boolean isDateTimeFormat() {
		return false;
	}

	public boolean isTimeFormat() {
		return false;
	}

	/**
	 * This stub always gives false, because getInstance returns null for every name outside the
	 * known kinds, whereas SAS also has user-defined formats made with PROC FORMAT.
	 */
	public boolean isUserDefinedFormat() {
		return false;
	}

	/** Text of one value; null gives "". */
	protected abstract String formatValue(Object value);

	public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(value == null ? "" : formatValue(value));
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	static double number(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
	}
}
