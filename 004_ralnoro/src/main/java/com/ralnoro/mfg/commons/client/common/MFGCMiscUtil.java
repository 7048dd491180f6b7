package com.ralnoro.mfg.commons.client.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Miscellaneous helpers of the mfg commons code.
 */
public final class MFGCMiscUtil {

	private MFGCMiscUtil() {
	}

	/** True for null, empty or blank strings. */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Hash that agrees with equalsIgnoreCase: each code point is folded to upper and then lower case.
	 * A null value hashes to 0.
	 */
	public static int caseInsensitiveHashCode(String value) {
		if (value == null) {
			return 0;
		}
		int hash = 0;
		for (int i = 0; i < value.length();) {
			int codePoint = value.codePointAt(i);
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(codePoint));
			i += Character.charCount(codePoint);
		}
		return hash;
	}

	public static String getStackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
