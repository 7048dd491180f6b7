package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

/**
 * Helpers for the metadata names of smart objects.
 */
public final class SmartObjectUtil {

	/** Longest metadata name kept. */
	static final int MAX_OMR_NAME_LENGTH = 60;

	private SmartObjectUtil() {
	}

	/**
	 * The metadata name of the smart object for a database key: the given name without the characters a metadata name may not
	 * hold (path separators, control characters), cut so that the whole fits MAX_OMR_NAME_LENGTH, followed by the key in
	 * brackets, which makes it unique among objects of its type whatever the name. For example ("Line 3/Pumps", "42") gives
	 * "Line 3 Pumps [42]".
	 */
	public static String getUniqueExtIdBasedOMRName(String name, String externalId) {
		String suffix = " [" + externalId + "]";
		String clean = name == null ? "" : name.replaceAll("[/\\\\\\p{Cntrl}]+", " ").trim().replaceAll("\\s+", " ");
		int room = Math.max(0, MAX_OMR_NAME_LENGTH - suffix.length());
		if (clean.length() > room) {
			clean = clean.substring(0, room).trim();
		}
		return clean.isEmpty() ? externalId : clean + suffix;
	}
}
