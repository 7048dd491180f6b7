// Stand-in for the vendor platform class com.ralnoro.text.SASCharacterFormat (not available here):
// a character format ($w. or $CHARw.) that cuts text to its width.
package com.ralnoro.text;

import java.util.Locale;

public class SASCharacterFormat extends SASFormat {
	private static final long serialVersionUID = 1L;

	protected SASCharacterFormat() {
	}

	SASCharacterFormat(String name, String baseName, int width, int decimalWidth, Locale locale) {
		super(name, baseName, width, decimalWidth, locale);
	}

	public StringBuffer format(String value) {
		String s = value == null ? "" : value;
		return new StringBuffer(width > 0 && s.length() > width ? s.substring(0, width) : s);
	}

	protected String formatValue(Object value) {
		return format(String.valueOf(value)).toString();
	}

	public boolean isCharacterFormat() {
		return true;
	}
}
