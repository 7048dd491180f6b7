/*
 * Guards each intercepted service call with a user validation from the DAO: when validation is OK
 * the call proceeds, any thrown error is logged, and the call's duration is traced; otherwise an
 * IOWException carrying the validation's error code is thrown.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.iow.application.dao.UserDao;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWException;

import java.io.Serializable;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class ServiceInterceptor implements MethodInterceptor, Serializable {

	private static final long serialVersionUID = -8793421465177373683L;

	/**
	 * Must be injected before the first call, since invoke uses it without a null check.
	 */
	private UserDao userDao;
	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public Object invoke(MethodInvocation invocation) throws Throwable {

		ValidationResult validationResult = getUserDao().validate();
		if (ValidationResult.OK.equals(validationResult)) {

			long startTime = System.currentTimeMillis();
			try {
				return invocation.proceed();
			} catch (Throwable e) {
				logger.error("ERROR:\n", e);
				throw e;
			} finally {
				// This runs on success and failure alike, so the duration is traced even when the
				// call throws.
				String message = "Execution Time for (" + invocation.getMethod().getDeclaringClass().getName() + "."
						+ invocation.getMethod().getName() + ") is " + (System.currentTimeMillis() - startTime) + " ms";
				logger.trace(message);
			}
		}
		throw new IOWException(validationResult.getErrorCode());

	}
}
