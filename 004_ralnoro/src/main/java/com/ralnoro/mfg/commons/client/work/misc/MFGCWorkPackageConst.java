package com.ralnoro.mfg.commons.client.work.misc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Status codes of work items and the moves allowed between them, and the date-time format of SAS datetime literals.
 * <p>
 * An item is CREATED; it may be DISABLED (and enabled again, back to CREATED) while it has not run; it is SUBMITTED,
 * RUNNING and FINISHED in that order.
 */
public final class MFGCWorkPackageConst {

	/** Format of a SAS datetime literal, e.g. 17DEC2026:02:30:00 (thread-safe). */
	public static final FastDateFormat DATEFORMAT_SAS_DATE_AND_TIME = FastDateFormat.getInstance("ddMMMyyyy:HH:mm:ss", java.util.Locale.ENGLISH);

	private static final Map<String, Set<String>> TRANSITIONS = new HashMap<String, Set<String>>();

	static {
		TRANSITIONS.put("CREATED", set("DISABLED", "SUBMITTED", "RUNNING"));
		TRANSITIONS.put("DISABLED", set("CREATED"));
		TRANSITIONS.put("SUBMITTED", set("RUNNING", "FINISHED"));
		TRANSITIONS.put("RUNNING", set("FINISHED"));
		TRANSITIONS.put("FINISHED", Collections.<String> emptySet());
	}

	private MFGCWorkPackageConst() {
	}

	private static Set<String> set(String... codes) {
		return new HashSet<String>(Arrays.asList(codes));
	}

	public static boolean isValidWorkItemStatusCode(String statusCode) {
		return statusCode != null && TRANSITIONS.containsKey(statusCode.toUpperCase());
	}

	public static boolean isValidWorkItemStatusCodeTransition(String currentStatusCode, String nextStatusCode) {
		if (!isValidWorkItemStatusCode(currentStatusCode) || !isValidWorkItemStatusCode(nextStatusCode)) {
			return false;
		}
		return TRANSITIONS.get(currentStatusCode.toUpperCase()).contains(nextStatusCode.toUpperCase());
	}
}
