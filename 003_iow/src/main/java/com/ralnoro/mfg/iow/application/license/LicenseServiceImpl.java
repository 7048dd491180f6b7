/*
 * Keeps a static cached license flag that isLicenseValid returns without any remote call.
 * afterPropertiesSet fills it with one synchronous check through the system validation service,
 * keyed by the servlet context's "application-name" init parameter, then a daemon timer repeats
 * the check daily. The servlet context must be set before any check runs, because getProductName
 * reads it.
 */
package com.ralnoro.mfg.iow.application.license;

import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.context.ServletContextAware;

public class LicenseServiceImpl implements LicenseService, ServletContextAware, InitializingBean
{
	private static final int _LICENSE_CHECK_PERIOD = 1000 * 60 * 60 * 24;

	private SystemValidationServiceInterface systemValidationService;

	private String productName;

	private ServletContext servletContext;

	/**
	 * Starts TRUE and keeps its last value when a check throws, so a failed first check leaves the
	 * license treated as valid.
	 */
	private static Boolean isLicenseValid = Boolean.TRUE;

	private Logger logger = Logger.getLogger(LicenseServiceImpl.class);

	public String getProductName()
	{
		// Reread on every call and stored in the field, so each check uses the current init
		// parameter.
		productName = servletContext.getInitParameter("application-name");
		return productName;
	}

	public boolean isLicenseValid()
	{
		logger.info("checking license from cache " + isLicenseValid);
		return isLicenseValid;
	}

	public boolean checkLicenseFromWIP()
	{
		logger.info("checking license information from WIP");
		// Cleared before each check; the result of check becomes the new cached flag through the
		// timer task.
		systemValidationService.clear();

		boolean check = systemValidationService.check(getProductName());
		logger.info("systemValidationService check result : " + check);
		return check;
	}

	public SystemValidationServiceInterface getSystemValidationService()
	{
		return systemValidationService;
	}

	public void setSystemValidationService(SystemValidationServiceInterface systemValidationService)
	{
		this.systemValidationService = systemValidationService;
	}

	public void setServletContext(ServletContext servletContext)
	{
		this.servletContext = servletContext;
	}

	private class LicenseTimerTask extends TimerTask
	{
		public LicenseTimerTask()
		{
			logger.info("inside constructor of LicenseTimerTask");
		}

		public void run()
		{
			try
			{
				final boolean isValid = checkLicenseFromWIP();

				synchronized (isLicenseValid)
				{
					isLicenseValid = isValid;
				}
			}
			catch (Exception e)
			{
				// The flag is left unchanged; only the error is logged.
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		logger.info("LicenseServiceImpl.afterPropertiesSet() called");
		// The first check runs before the advice that reads the cached flag starts; then a daemon
		// timer repeats it daily.
		new LicenseTimerTask().run();
		Timer timer = new Timer(true);
		// The first repeat waits a full day (86,400,000 ms) because the synchronous check above
		// has already run.
		timer.schedule(new LicenseTimerTask(), _LICENSE_CHECK_PERIOD, _LICENSE_CHECK_PERIOD);
	}
}
