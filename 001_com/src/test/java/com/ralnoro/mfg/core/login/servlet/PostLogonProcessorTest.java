/*
 * Runs the post-logon handler for a logged-on session whose user holds a lock, in a setup where
 * the licence is refused. The test expects a forward to the licence error page. It also expects
 * the data check result to stay out of the session and the user's lock to survive. Together these
 * show that a refused licence stops the handler before the data check and the lock release.
 */
package com.ralnoro.mfg.core.login.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.core.objectlocking.service.ObjectLockingService;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.web.HttpRequestHandler;

@SpringJUnitWebConfig(locations = "classpath:com/ralnoro/mfg/core/ddcf-test-context.xml")
class PostLogonProcessorTest {

	@Autowired
	private HttpRequestHandler postLogonProcessor;

	@Autowired
	private ObjectLockingService objectLockingService;

	@Autowired
	private MockServletContext servletContext;

	@Test
	void refusedLicenceForwardsToLicenceErrorPageBeforeDataCheckAndLockRelease() throws Exception {
		servletContext.addInitParameter("application-name", "DDCF");
		// This lock is taken beforehand so its survival can prove that the lock-release step never
		// ran.
		objectLockingService.lockObject(7, "FORECAST_PLAN", "mfgdemo");
		MockHttpSession session = new MockHttpSession(servletContext);
		session.setAttribute("sas.framework.user.name", "mfgdemo");
		// The session is set up as a logged-on session for mfgdemo, with a security context
		// holding one role set of each kind.
		session.setAttribute("waf_security", new SecurityContext(Set.of("Read"), Set.of("Administer")));
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/postLogon.do");
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();

		postLogonProcessor.handleRequest(request, response);

		assertEquals("/jsp/licenseError.jsp", response.getForwardedUrl());
		assertNull(session.getAttribute("com.ralnoro.mfg.core.application.data.validation"));
		// A lock still held after the forward means the handler returned before releasing the
		// user's locks.
		assertTrue(objectLockingService.isObjectLocked(7, "FORECAST_PLAN"));
		// Clean-up, so this lock does not leak into other tests that share the same context.
		objectLockingService.unlockAllObjects("mfgdemo");
	}
}
