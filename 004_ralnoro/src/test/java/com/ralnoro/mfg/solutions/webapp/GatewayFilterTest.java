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

import com.ralnoro.mfg.solutions.swa.i18n.RB;

/** W2: every request (here of a signed-in user) passes the filters of web.xml; the licence check (stand-in: never licensed) refuses it. */
class GatewayFilterTest {

	@Test
	void plainRequestGetsTheLicenceRefusalPage() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/PostLogonProcessorImpl");
		request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("mfgdemo:Demo123".getBytes(StandardCharsets.UTF_8)));
		MockHttpServletResponse response = new MockHttpServletResponse();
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
		assertEquals(RB.getStringResource("fqa.access.denied.message.txt", request.getLocale()),
				request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE"));
		assertEquals(RB.getStringResource("fqa.license.expired.message.details.txt", request.getLocale()),
				request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS"));
		assertTrue(response.getHeader("x-frame-options") != null, "security headers come first");
	}
}
