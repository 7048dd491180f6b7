package com.ralnoro.mfg.commons.common;

import com.ralnoro.util.RBBase;

/**
 * The localized strings of the mfg commons code, from the bundle MessageResources of this
 * package.
 */
public final class RB extends RBBase {

	private static final RB rb = new RB();

	private RB() {
		super("MessageResources");
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
}
