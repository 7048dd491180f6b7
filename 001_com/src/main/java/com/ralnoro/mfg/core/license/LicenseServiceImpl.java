/*
 * Delegates the license check to an injected system validation service, keyed by the product name
 * that getProductName reads from the servlet context. Spring injects the servlet context through
 * ServletContextAware, and it must be present before either method is called.
 */
package com.ralnoro.mfg.core.license;

import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class LicenseServiceImpl implements LicenseService, ServletContextAware {

	private SystemValidationServiceInterface systemValidationService;

	private String productName;

	private ServletContext servletContext;

	@Override
	public String getProductName() {
		// product name is read from the "application-name" context parameter
		productName = servletContext.getInitParameter("application-name");
		// The field is overwritten on every call, so it follows the current init parameter and is
		// null when that parameter is not set.
		return productName;
	}

	@Override
	public boolean isLicenseValid() {
		// always clear before check
		systemValidationService.clear();
		boolean check = systemValidationService.check(getProductName());
		System.out.println("systemValidationService check result : " + check);
		return check;
	}

	public SystemValidationServiceInterface getSystemValidationService() {
		return systemValidationService;
	}

	public void setSystemValidationService(
			SystemValidationServiceInterface systemValidationService) {
		this.systemValidationService = systemValidationService;
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

}
