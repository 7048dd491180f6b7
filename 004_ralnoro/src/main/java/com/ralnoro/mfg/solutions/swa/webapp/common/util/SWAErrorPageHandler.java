/*
 * Forwards the request to the themed error page after setting the attributes that page reads: both
 * menu flags, the localized application name, and the given and generic error messages.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.util;

import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class SWAErrorPageHandler {

	private static final String errorPageUrl = "/themed/SWAErrorPage.jsp";

	public static void forward(ServletRequest req, ServletResponse res, String errorMessage, String errorMessageDetails) throws ServletException, IOException {
		req.setAttribute("sas_solutions_preferences_menu", "DISABLED");
		req.setAttribute("sas_solutions_help_menu", "DISABLED");
		req.setAttribute("FQA_APPLICATION_NAME", RB.getStringResource("qs.application.name.txt", req.getLocale()));
		req.setAttribute("FQA_INVALID_USER_ERROR_MESSAGE", errorMessage);
		// A null detail message is stored as an empty string, so this attribute is never null.
		req.setAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS", errorMessageDetails == null ? "" : errorMessageDetails);
		req.setAttribute("FQA_GENERIC_ERROR_MESSAGE_DETAILS",  RB.getStringResource("fqa.generic.error.message.details.txt", req.getLocale()));
		req.getRequestDispatcher(errorPageUrl).forward(req, res);
	}
}
