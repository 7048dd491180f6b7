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

	public static String getStackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
