package com.ralnoro.mfg.commons.client.logging;

import org.apache.logging.log4j.Level;

/**
 * Told by the LoggingManagementService whenever it changes a logging level.
 */
public interface LoggingListener {

	void logLevelChanged(Level level);
}
