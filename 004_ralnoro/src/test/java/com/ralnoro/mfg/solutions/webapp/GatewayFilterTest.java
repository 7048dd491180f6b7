/*
 * Runs requests through the filters that WEB-INF/web.xml maps, each a DelegatingFilterProxy on its
 * Spring bean, with a stub or the real gateway servlet at the end of the chain. The first test
 * sends a request through every filter and expects the licence filter to forward to the error
 * page, with its messages set as request attributes. The second starts the chain after
 * swaLicenseCheckFilter, so the later checks decide between an application user, who reaches the
 * gateway, and a guest, who is refused.
 */
package com.ralnoro.mfg.solutions.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.HttpRequestHandlerServlet;

import com.ralnoro.mfg.solutions.swa.i18n.RB;

/**
 * Every request (here of a signed-in user) passes the filters of web.xml; the licence check (stand-in: never licensed) refuses it.
 * Behind it, the initialised and valid-user checks let the application's users through to the gateway servlet.
 */
class GatewayFilterTest {

	@Test
	void plainRequestGetsTheLicenceRefusalPage() throws Exception {
		// Credentials travel in a Basic Authorization header rather than through signIn, so the
		// filters see the user from the request itself.
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/PostLogonProcessorImpl");
		request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("mfgdemo:Demo123".getBytes(StandardCharsets.UTF_8)));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Set only if the chain passes the request on to the stub servlet at its end.
		AtomicBoolean servletReached = new AtomicBoolean();
		MockFilterChain chain = new MockFilterChain(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) {
				servletReached.set(true);
			}
		}, StartedWebApplication.webXmlFilters().toArray(new Filter[0]));

		chain.doFilter(request, response);

		assertEquals("/themed/SWAErrorPage.jsp", response.getForwardedUrl(), "forwarded to the error page");
		assertFalse(servletReached.get(), "the servlet behind the filters is not reached");
		// The expected texts are resolved for the request's locale: the access-denied message with
		// the licence-expired details.
		assertEquals(RB.getStringResource("fqa.access.denied.message.txt", request.getLocale()),
				request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE"));
		assertEquals(RB.getStringResource("fqa.license.expired.message.details.txt", request.getLocale()),
				request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS"));
		// A header set by a filter ahead of the licence check shows that the earlier filters ran
		// before the forward.
		assertTrue(response.getHeader("x-frame-options") != null, "security headers come first");
	}

	/** A gateway call of the signed-in user through the filters of web.xml after the licence filter to the gateway servlet. */
	private static MockHttpServletResponse gatewayBehindLicenceFilter(String user, String password) throws Exception {
		// Waits for both initialisers so the initialised check behind the licence filter lets the
		// call through.
		assertTrue(StartedWebApplication.awaitInitialised());
		StartedWebApplication.signIn(user, password);
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent("{\"@type\":\"MethodCall\",\"destination\":\"utilityService\",\"method\":\"getLookAheadListLength\",\"params\":[]}"
				.getBytes(StandardCharsets.UTF_8));
		HttpRequestHandlerServlet gateway = new HttpRequestHandlerServlet();
		// HttpRequestHandlerServlet looks up the handler bean with its servlet name, so naming it
		// SASUIServlet routes to the gateway bean.
		gateway.init(new MockServletConfig(StartedWebApplication.servletContext(), "SASUIServlet"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Request attributes are bound on the thread for code that reads the current request;
		// finally resets them and clears the security context so the next call starts with no
		// user.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			// Only the filters mapped after swaLicenseCheckFilter run, leaving out that check and
			// every filter before it.
			new MockFilterChain(gateway, StartedWebApplication.webXmlFiltersAfter("swaLicenseCheckFilter").toArray(new Filter[0]))
					.doFilter(request, response);
		} finally {
			RequestContextHolder.resetRequestAttributes();
			SecurityContextHolder.clearContext();
		}
		return response;
	}

	@Test
	void applicationUserReachesTheGatewayAndGuestIsRefused() throws Exception {
		MockHttpServletResponse demo = gatewayBehindLicenceFilter("mfgdemo", "Demo123");
		assertEquals(200, demo.getStatus());
		// getLookAheadListLength answers 1000 for mfgdemo, matched on the JSON value pair.
		assertTrue(demo.getContentAsString().contains("\"value\":1000"), demo.getContentAsString());

		MockHttpServletResponse guest = gatewayBehindLicenceFilter("mfgguest", "Guest123");
		// mfgguest is forwarded to the error page by a later filter, and the body holds no gateway
		// answer.
		assertEquals("/themed/SWAErrorPage.jsp", guest.getForwardedUrl());
		assertFalse(guest.getContentAsString().contains("value"), "the gateway is not reached");
	}
}
