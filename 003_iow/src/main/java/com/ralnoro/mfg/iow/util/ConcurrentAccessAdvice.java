package com.ralnoro.mfg.iow.util;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.dao.CannotAcquireLockException;
import org.springframework.dao.DataIntegrityViolationException;

public class ConcurrentAccessAdvice {

	private static Logger logger = Logger
			.getLogger(ConcurrentAccessAdvice.class);

	/**
	 * Retries the call until it returns without a lock exception. Any other exception, including an
	 * integrity exception, ends the loop and propagates. There is no retry limit or delay.
	 */
	public Object invoke(ProceedingJoinPoint pjp) throws Throwable {

		logger.info("ConcurrentAccessAdvice.invoke() ");
		Object result = null;
		boolean saved = false;
		while (!saved) {
			try {
				result = pjp.proceed();
				logger.info("ConcurrentAccessAdvice.invoke() got the result");
				saved = true;
				logger.info("ConcurrentAccessAdvice.invoke() saved successfully");
			} catch (CannotAcquireLockException cale) {
				logger.info("cannot acquire lock...shall retry");
			} catch (DataIntegrityViolationException dive) {
				logger.info("data integrity violation...not retrying");
				throw dive;
			}
		}
		return result;
	}
}
