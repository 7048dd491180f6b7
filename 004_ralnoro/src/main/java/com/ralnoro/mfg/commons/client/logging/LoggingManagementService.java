package com.ralnoro.mfg.commons.client.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Changes logging levels at run time and tells the registered listeners about it.
 */
public class LoggingManagementService {

	private static final String ROOT_LOGGER = "com.ralnoro.mfg.commons";

	private final List<LoggingListener> listeners = new CopyOnWriteArrayList<LoggingListener>();

	public void addLoggingListener(LoggingListener listener) {
		listeners.add(listener);
	}

	public void changeLoggingLevel(String loggerName, Level level) {
		Configurator.setLevel(loggerName, level);
		for (LoggingListener listener : listeners) {
			listener.logLevelChanged(level);
		}
	}

	/**
	 * The level in force for the mfg commons loggers.
	 */
	public Level getLevel() {
		return LogManager.getLogger(ROOT_LOGGER).getLevel();
	}
}
