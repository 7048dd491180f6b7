/*
 * Checks LoginHandler with a session that already holds a signed-in security context for mfgdemo.
 * The licence service reports the licence invalid, so the handler forwards to the licence error
 * page and does not store the IOW user in the session. The session attribute is set directly and
 * the sign-in filters do not run.
 */
package com.ralnoro.mfg.iow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.mfg.iow.application.license.LicenseService;
import com.ralnoro.mfg.iow.web.requesthandlers.LoginHandler;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;

/** After sign-in the handler checks the licence; the stand-in refuses, so it forwards to the licence error page. */
class LoginHandlerTest {

	@Test
	void refusedLicenceForwardsToErrorPage() throws Exception {
		WebApplicationContext context = StartedIOW.context();
		LicenseService licenseService = context.getBean("licenseService", LicenseService.class);
		// Confirms the refusal before the handler runs, so the forward below can be tied to the
		// licence result.
		assertFalse(licenseService.isLicenseValid(), "first licence check done at start-up");

		MockHttpServletRequest request = new MockHttpServletRequest(StartedIOW.servletContext(), "GET", "/login");
		// Stored under Spring Security's default session key, where the handler is expected to
		// find the signed-in user.
		request.getSession().setAttribute("SPRING_SECURITY_CONTEXT",
				context.getBean(SpringSecurityContextFactory.class).newSecurityContext("mfgdemo", "Demo123", false));
		MockHttpServletResponse response = new MockHttpServletResponse();

		context.getBean("loginHandler", LoginHandler.class).handleRequest(request, response);

		assertEquals("/jsp/licenseError.jsp", response.getForwardedUrl());
		// On the refused path the IOW user attribute stays unset.
		assertNull(request.getSession().getAttribute("sas.mfg.iow.user"));
	}
}
