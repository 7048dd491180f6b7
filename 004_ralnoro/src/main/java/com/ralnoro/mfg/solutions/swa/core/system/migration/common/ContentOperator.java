/*
 * Gives every migration step a per-instance list of exceptions and a logger. Turns that list into
 * a readable log and answers two questions about it. Subclasses record problems with addError
 * instead of throwing, and callers inspect hasCriticalErrors, hasCotentDuplicateError or
 * getErrorLog after the step has run. The list only grows, so one instance reflects every error
 * raised during its lifetime.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

public abstract class ContentOperator {
	/**
	 * Starts empty and is returned by reference from getErrors, so callers that add to the
	 * returned list change this instance's state directly.
	 */
	private List<Exception> errors = new ArrayList<Exception>();
	
	/**
	 * Uses this.getClass(), so log entries are tagged with the concrete subclass rather than this
	 * base class.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public List<Exception> getErrors() {
		return errors;
	}
	
	public MfgCommonsLogger getLogger() {
		return logger;
	}

	/**
	 * Null is accepted and stored, and it then counts toward hasCriticalErrors, although
	 * getErrorLog skips it.
	 */
	protected void addError(Exception warrantyException) {
		getErrors().add(warrantyException);
	}

	/**
	 * A null list is ignored, and an empty list adds nothing, so neither case changes
	 * hasCriticalErrors.
	 */
	protected void addError(List<Exception> warrantyExceptions) {
		if (warrantyExceptions != null) {
			getErrors().addAll(warrantyExceptions);
		}
	}	

	/**
	 * Concatenates the formatted block of each non-null error in insertion order. If there are no
	 * errors, the result is an empty string.
	 */
	protected String getErrorLog() {

		StringBuilder log = new StringBuilder();

		if (errors != null) {
			for (Exception warrantyException : errors) {
				if (warrantyException != null) {
					log.append(getErrorMessageFromException(warrantyException));
				}
			}
		}
		return log.toString();
	}

	/**
	 * For an exception whose root cause has the message "timeout", the result is "\n\t Reason:
	 * timeout\n\n". A WarrantyException with non-null additional data gets "Exception additional
	 * data {…}" inserted before the final newline. A null exception yields "".
	 */
	protected String getErrorMessageFromException(Exception exception) {

		StringBuilder log = new StringBuilder("");
		
		if (exception != null) {

			log.append("\n\t");

			// Prefers the root cause's message because wrapped exceptions often carry the useful
			// text deepest. When there is no root cause, or it has no message, the exception's own
			// message is used, which may print as "null".
			if (ExceptionUtils.getRootCause(exception) != null && ExceptionUtils.getRootCause(exception).getMessage() != null) {
				log.append(" Reason: " + ExceptionUtils.getRootCause(exception).getMessage());
			} else {
				log.append(" Reason: " + exception.getMessage());
			}
			log.append("\n");

			if (exception instanceof WarrantyException) {
				WarrantyException warrantyException = (WarrantyException)exception;
				Map<Object, Object> additionalData = warrantyException.getAdditionalData();

				if (additionalData != null) {
					log.append("Exception additional data " + additionalData);
				}
			}
			log.append("\n");
		}
		return log.toString();
	}

	/**
	 * True as soon as any recorded MfgCommonsException carries the already-exists code, so one
	 * duplicate error marks the whole content as a duplicate even if other errors are present.
	 */
	public boolean hasCotentDuplicateError() {
		if (errors != null) {
			for (Exception exception : errors) {
				if (exception instanceof MfgCommonsException) {

					MfgCommonsException warrantyException = (MfgCommonsException)exception;
					if (WarrantyCommonExceptionCode.SWA_MIGRATION_CONTENT_ALREADY_EXISTS.equals(warrantyException.getExceptionCode())) {
						return true;
					}
				}
			}
		}

		return false;

	}

	/**
	 * Any recorded error counts as critical, including a null entry, so this is equivalent to the
	 * list being non-empty.
	 */
	public boolean hasCriticalErrors() {
		if (getErrors() != null && getErrors().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
