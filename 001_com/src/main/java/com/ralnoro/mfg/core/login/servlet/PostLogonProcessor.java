/*
 * Runs after a successful login, as a Spring HttpRequestHandler, to decide what the user sees
 * next. It logs the session contents and then checks the license; if the license is not valid, it
 * forwards to the license error page and stops. Otherwise it reuses a cached database-validation
 * result or computes a new one, and stores the validity flag and a formatted list of failed tables
 * in the session. It then releases every object lock held by the user and forwards to the home
 * page. The three services are injected through setters and must all be set before handleRequest
 * runs.
 */
package com.ralnoro.mfg.core.login.servlet;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.data.service.ApplicationDataValidationService;
import com.ralnoro.mfg.core.data.service.impl.ApplicationDataValidationResult;
import com.ralnoro.mfg.core.data.service.impl.ApplicationDataValidationResultHolder;
import com.ralnoro.mfg.core.license.LicenseService;
import com.ralnoro.mfg.core.objectlocking.service.ObjectLockingService;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.HttpRequestHandler;

public class PostLogonProcessor implements HttpRequestHandler {

	/**
	 * Separator placed before each failed table name in the error message; it is five characters
	 * long, and the trailing cut further down depends on that length.
	 */
	private static final String FLEX_NEW_LINE_CHAR = "&#13;";
	
	public static final String USER_RK_SESSION_PARAMETER ="sas.ddcf.user.rk";

	private ApplicationDataValidationService applicationDataValidationService;
	
	private ObjectLockingService objectLockingService;

	private LicenseService licenseService;

	/**
	 * @return the applicationDataValidationService
	 */
	public ApplicationDataValidationService getApplicationDataValidationService() {
		return applicationDataValidationService;
	}

	/**
	 * @param applicationDataValidationService
	 *            the applicationDataValidationService to set
	 */
	public void setApplicationDataValidationService(
			ApplicationDataValidationService applicationDataValidationService) {
		this.applicationDataValidationService = applicationDataValidationService;
	}

	
	
	/**
	 * @return the objectLockingService
	 */
	public ObjectLockingService getObjectLockingService() {
		return objectLockingService;
	}

	/**
	 * @param objectLockingService the objectLockingService to set
	 */
	public void setObjectLockingService(ObjectLockingService objectLockingService) {
		this.objectLockingService = objectLockingService;
	}

	/**
	 * @return the licenseService
	 */
	public LicenseService getLicenseService() {
		return licenseService;
	}

	/**
	 * @param licenseService the licenseService to set
	 */
	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

	/**
	 * Instance logger shared by handleRequest and logSessionAttributes.
	 */
	private Logger logger = Logger.getLogger(PostLogonProcessor.class);

	
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// getSession() with no argument returns the current session or creates one.
		HttpSession session = request.getSession();
		if (session != null) {
		

			/*
			 * 
			 * for debugging purpose
			 */
			logSessionAttributes(session);

			// The user name read from "sas.framework.user.name" is the same attribute later passed
			// to unlockAllObjects.
			System.out.println("Login Successful !! [User:"+session.getAttribute("sas.framework.user.name")+"]");

			logger.info("Login Successful !!");

			boolean isLicenseValid = licenseService.isLicenseValid();

			logger.info("License validation result :" + isLicenseValid);
			
			System.out.println("License validation result :" + isLicenseValid);

			// A failed license check forwards and returns at once, so no validation, session
			// attributes or unlocking happen for that request.
			if (!isLicenseValid) {
				request.getRequestDispatcher("/jsp/licenseError.jsp").forward(request, response);
				return;
			}

			ApplicationDataValidationResult vadiationResult = ApplicationDataValidationResultHolder
					.getResult();

			// The check is re-run only when there is no cached result or the cached one was
			// invalid; a valid result, once stored, is reused for later logins without querying
			// again.
			if (vadiationResult == null || !vadiationResult.isValid()) {
				try {

					vadiationResult = applicationDataValidationService
							.isDataBaseInstallationComplete();
					ApplicationDataValidationResultHolder.setResult(vadiationResult);
				} catch (MfgCoreException e) {
					e.printStackTrace();
					// If the check throws but an earlier invalid result exists, that earlier
					// result is kept and processing continues; with no result at all, the failure
					// becomes a ServletException.
					if (vadiationResult == null) {
						throw new ServletException(e);
					}
				}
			}

			// Stored as a Boolean through autoboxing, under a key separate from the error-message
			// attribute set below.
			session.setAttribute("com.ralnoro.mfg.core.application.data.validation", vadiationResult.isValid());
			
			logger.info("Database validation result :" + vadiationResult.isValid());
			
			List<String> failedTableNames = vadiationResult.getValidationFailedTableNames();

			// Stays empty when no table failed, so the error-message attribute is then set to ""
			// rather than left unset.
			String names = "";
			
			if (failedTableNames != null && failedTableNames.size() > 0) {

				StringBuffer sb = new StringBuffer();
				sb.append(FLEX_NEW_LINE_CHAR);
				for (String tableName : failedTableNames) {
					sb.append(tableName).append(",").append(FLEX_NEW_LINE_CHAR);
				}

				// Example: for tables a and b the buffer holds "&#13;a,&#13;b,&#13;". Cutting six
				// characters (",", plus the five-character marker) and upper-casing gives
				// "&#13;A,&#13;B". trim() leaves the marker in place because the marker is not
				// whitespace.
				names = sb.toString().trim();
	
				// drop the trailing "," plus new-line marker
				names = names.substring(0,(names.length()-6)).toUpperCase();				
			}
			
			
			// Clears any locks still registered under this user name, for example from an earlier
			// session; the locking service ignores a null or empty name.
			objectLockingService.unlockAllObjects((String) session.getAttribute("sas.framework.user.name"));
			

			session.setAttribute("com.ralnoro.mfg.core.application.data.validation.errorMsg", names);

		}

		// Reached on every path except the license failure, including when getSession returned
		// null.
		request.getRequestDispatcher("/jsp/DDCFHome.jsp").forward(request,
				response);

	}

	

	/**
	 * Builds one multi-line message listing every session attribute as "name = value", followed by
	 * the allowed and denied capabilities of the SecurityContext stored under "waf_security", and
	 * logs it with a single info call.
	 */
	private void logSessionAttributes(HttpSession session) {

		// The initial capacity of 10 is only a starting size; the builder grows as attributes are
		// appended.
		StringBuilder msg = new StringBuilder(10);

		msg.append("==================== Session Attributes ====================\n");

		Enumeration<String> names = session.getAttributeNames();

		while (names.hasMoreElements()) {
			String name = names.nextElement().toString();
			Object value = session.getAttribute(name);
			msg.append(name + " = " + value + "\n");
		}

		

		SecurityContext context = (SecurityContext) session
				.getAttribute("waf_security");
		
		msg.append("Allowed Capabilities:" + context.getAllowedCapabilities() + "\n");
		msg.append("Denied Capabilities:" + context.getDeniedCapabilities() + "\n");
		
		msg.append("============================================================\n");

		logger.info(msg);

	}

}
