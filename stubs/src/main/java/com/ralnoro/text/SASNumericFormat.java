// Stand-in for the vendor platform class com.ralnoro.text.SASNumericFormat (not available here).
package com.ralnoro.text;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/** Numbers: F/BEST plain, COMMA/NLNUM grouped, PERCENT/NLPCT as percent, DOLLAR/EURO/YEN/NLMNY as money. */
public class SASNumericFormat extends SASFormat {
	private static final long serialVersionUID = 1L;
	private static final List<String> BASES = Arrays.asList("F", "BEST", "COMMA", "DOLLAR", "EURO", "YEN", "PERCENT",
			"NLNUM", "NLPCT", "NLBEST", "NLMNY");

	static boolean handles(String base) {
		return BASES.contains(base);
	}

	protected SASNumericFormat() {
	}

	SASNumericFormat(String name, String baseName, int width, int decimalWidth, Locale locale) {
		super(name, baseName, width, decimalWidth, locale);
	}

	/**
	 * Only the decimal width is used here: the width w is ignored, so the text is never padded or
	 * cut and BEST writes every digit, whereas in SAS w is the field width that the value is
	 * written in.
	 */
	public StringBuffer format(double value) {
		boolean nl = baseName.startsWith("NL");
		Locale loc = nl ? locale : Locale.US;
		NumberFormat f;
		String prefix = "";
		if ("PERCENT".equals(baseName) || "NLPCT".equals(baseName)) {
			f = NumberFormat.getPercentInstance(loc);
			f.setGroupingUsed(nl);
		} else if ("NLMNY".equals(baseName)) {
			f = NumberFormat.getCurrencyInstance(loc);
		} else {
			f = NumberFormat.getNumberInstance(loc);
			f.setGroupingUsed(!"F".equals(baseName) && !baseName.endsWith("BEST"));
			prefix = "DOLLAR".equals(baseName) ? "$" : "EURO".equals(baseName) ? "\u20AC"
					: "YEN".equals(baseName) ? "\u00A5" : "";
		}
		if (baseName.endsWith("BEST")) {
			String plain = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
			return new StringBuffer(nl ? plain.replace('.', DecimalFormatSymbols.getInstance(loc).getDecimalSeparator()) : plain);
		}
		int decimals = "NLMNY".equals(baseName) && decimalWidth == 0
				? Math.max(0, Currency.getInstance(loc).getDefaultFractionDigits()) : decimalWidth;
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);
		String text = f.format(Math.abs(value));
		return new StringBuffer(value < 0 ? "-" + prefix + text : prefix + text);
	}

	protected String formatValue(Object value) {
		return format(number(value)).toString();
	}

	public boolean isNumericFormat() {
		return true;
	}
}
