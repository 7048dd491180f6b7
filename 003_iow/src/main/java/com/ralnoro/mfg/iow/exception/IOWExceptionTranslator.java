/*
 * Turns any throwable into a Flex MessageException, copying the error code only from commons
 * exceptions; the message and cause are not carried over.
 */
package com.ralnoro.mfg.iow.exception;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import flex.messaging.MessageException;

import org.springframework.flex.core.ExceptionTranslator;

public class IOWExceptionTranslator implements ExceptionTranslator {

	/**
	 * Returning true claims every exception class.
	 */
	public boolean handles(Class<?> exceptionClass) {
		return true;
	}

	public MessageException translate(Throwable t) {
		MessageException ex = new MessageException();

		if (t instanceof MfgCommonsException) {
			MfgCommonsException me = (MfgCommonsException) t;
			ex.setCode(me.getExceptionCode().getCode());

		}
		return ex;
	}
}
