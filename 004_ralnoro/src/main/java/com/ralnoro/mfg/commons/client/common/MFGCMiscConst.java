package com.ralnoro.mfg.commons.client.common;

/**
 * Miscellaneous constants of the mfg commons code.
 */
public final class MFGCMiscConst {

	/** End of line of this platform. */
	public static final String EL = System.getProperty("line.separator");

	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	private MFGCMiscConst() {
	}
}
