package com.ralnoro.mfg.commons.client.exception;

/**
 * A code that identifies an error; implemented by the enums of codes of each module.
 */
public interface ExceptionCode {

	String getCode();

	boolean requiresDetailedLogging();

	boolean requiresSystemNotification();
}
