// Stand-in for the vendor platform class com.ralnoro.nls.collator.SASCollatorFactory (not available here).
package com.ralnoro.nls.collator;

import java.util.Locale;

public class SASCollatorFactory {
	public static SASStringComparator createCollator() {
		return createCollator(Locale.getDefault());
	}

	public static SASStringComparator createCollator(Locale locale) {
		return new SASCollator(locale == null ? Locale.getDefault() : locale);
	}
}
