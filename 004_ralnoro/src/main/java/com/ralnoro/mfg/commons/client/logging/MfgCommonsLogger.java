/*
 * Wraps one log4j 2 logger, looked up by name in the package-private constructor, and passes each
 * level check and message to it unchanged. The one exception is error called with a lone
 * Throwable, which is turned into a message plus a cause.
 */
package com.ralnoro.mfg.commons.client.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logger of the mfg commons code, a thin wrapper over a log4j 2 logger. Messages are objects and
 * are turned into strings only when the level is enabled.
 */
public class MfgCommonsLogger {

	private final Logger logger;

	MfgCommonsLogger(String name) {
		// Levels that log4j sets for this logger name, for example through Configurator.setLevel,
		// apply to this instance as well.
		this.logger = LogManager.getLogger(name);
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void trace(Object message) {
		logger.trace(message);
	}

	public void trace(Object message, Throwable t) {
		logger.trace(message, t);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public void error(Object message) {
		// A Throwable passed on its own is logged with its message as the text and itself as the
		// cause, so its stack trace is written. Any other object is passed through as the message.
		if (message instanceof Throwable) {
			logger.error(((Throwable) message).getMessage(), (Throwable) message);
		} else {
			logger.error(message);
		}
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void fatal(Object message) {
		logger.fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}
}
