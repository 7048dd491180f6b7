/*
 * Intercepts method calls and throws an IOWException while a shared static license flag is false,
 * otherwise letting the call proceed. Once Spring has set the license service, a daemon timer
 * polls that service immediately and then daily, copying its answer into the flag.
 */
package com.ralnoro.mfg.iow.application.license;

import com.ralnoro.mfg.iow.exception.IOWException;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;

import java.util.Timer;
import java.util.TimerTask;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.InitializingBean;

public class LicenseAdvice implements MethodInterceptor, InitializingBean
{
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, so one day between polls.
	 */
	private static final int _LICENSE_CHECK_PERIOD = 1000 * 60 * 60 * 24;

	/**
	 * Starts TRUE, so calls pass until a poll reports otherwise; static, so every instance shares
	 * it.
	 */
	private static Boolean isLicenseValid = Boolean.TRUE;

	private LicenseService licenseService;

	public LicenseService getLicenseService()
	{
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService)
	{
		this.licenseService = licenseService;
	}

	@Override
	public Object invoke(MethodInvocation methodInvocation) throws Throwable
	{
		if (!isLicenseValid)
		{
			throw new IOWException(IOWExceptionCode.LISENCE_ERROR, "**** License has expired. Please renew the license. *****");
		}

		return methodInvocation.proceed();
	}

	private class LicenseTimerTask extends TimerTask
	{
		public void run()
		{
			try
			{
				// If the service is unset or throws, the catch below keeps the previous flag
				// value.
				final boolean isValid = getLicenseService().isLicenseValid();

				synchronized (isLicenseValid)
				{
					isLicenseValid = isValid;
				}

			}
			catch (Exception e)
			{
				// keep the last known license state if the check fails
			}
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		Timer timer = new Timer(true);

		timer.schedule(new LicenseTimerTask(), 0, _LICENSE_CHECK_PERIOD);
	}

}
