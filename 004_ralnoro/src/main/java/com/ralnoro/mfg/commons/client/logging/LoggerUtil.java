package com.ralnoro.mfg.commons.client.logging;

/**
 * Hands out the loggers of the mfg commons code.
 */
public final class LoggerUtil {

	private LoggerUtil() {
	}

	public static MfgCommonsLogger getLogger(Class<?> clazz) {
		return new MfgCommonsLogger(clazz.getName());
	}

	public static MfgCommonsLogger getLogger(String name) {
		return new MfgCommonsLogger(name);
	}
}
