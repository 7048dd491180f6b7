// Stand-in for the vendor platform class com.ralnoro.nls.collator.SASCollator (not available here):
// locale-aware string order through java.text.Collator.
package com.ralnoro.nls.collator;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

public class SASCollator implements SASStringComparator, Serializable {
	private static final long serialVersionUID = 1L;
	private final Collator collator;

	SASCollator(Locale locale) {
		collator = Collator.getInstance(locale);
	}

	/** Collator.PRIMARY (0) ignores case and accents, TERTIARY (2) tells them apart. */
	public void setStrength(int strength) {
		collator.setStrength(strength);
	}

	public int compare(String a, String b) {
		return collator.compare(a, b);
	}
}
