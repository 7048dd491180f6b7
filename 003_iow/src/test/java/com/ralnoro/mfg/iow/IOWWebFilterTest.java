/*
 * Runs requests through the filters as web.xml configures them: IOWSecurityFilter first, then a
 * URLBasedDelegatingFilterProxy built with web.xml's ignoredURLs value, then a test servlet. get
 * sends a plain GET to a servlet that answers 200. signedInUserOfService sends a remoting POST
 * with HTTP Basic credentials to a servlet that calls the unwrapped ApplicationService. The tests
 * check the headers on every response, that an ignored URL reaches the servlet, that another URL
 * is stopped with 401, and which platform users the service authorises.
 */
package com.ralnoro.mfg.iow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.iow.application.service.ApplicationService;
import com.ralnoro.mfg.iow.application.vo.UserVO;
import com.ralnoro.mfg.iow.exception.IOWException;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;
import com.ralnoro.mfg.iow.web.filter.IOWSecurityFilter;
import com.ralnoro.mfg.iow.web.filter.URLBasedDelegatingFilterProxy;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every response gets the security headers; an ignored URL skips the delegated Spring Security chain, which signs the
 * platform's users in (the service behind the licence advice then authorises them).
 */
class IOWWebFilterTest {

	private MockHttpServletResponse get(String servletPath) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(StartedIOW.servletContext(), "GET", servletPath);
		// The mock request does not derive the servlet path from the URI, so it is set explicitly
		// here.
		request.setServletPath(servletPath);
		MockHttpServletResponse response = new MockHttpServletResponse();
		HttpServlet page = new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				// Reached only when the filters pass the request on, so a 200 status shows that
				// the chain did not stop it.
				resp.setStatus(200);
			}
		};
		filter(request, response, page);
		return response;
	}

	/** Runs the request through the filters of web.xml to the servlet. */
	private void filter(MockHttpServletRequest request, MockHttpServletResponse response, HttpServlet servlet) throws Exception {
		// The config carries the filter name springSecurityFilterChain, and the loop below adds
		// the proxy's ignoredURLs parameter taken from web.xml.
		MockFilterConfig proxyConfig = new MockFilterConfig(StartedIOW.servletContext(), "springSecurityFilterChain");
		NodeList filters = StartedIOW.webXml().getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element filter = (Element) filters.item(i);
			// Only the filter element whose class is URLBasedDelegatingFilterProxy supplies the
			// parameter; its param-value text is passed as it stands.
			if (URLBasedDelegatingFilterProxy.class.getName().equals(StartedIOW.text(filter, "filter-class"))) {
				proxyConfig.addInitParameter("ignoredURLs", StartedIOW.text(filter, "param-value"));
			}
		}
		URLBasedDelegatingFilterProxy proxy = new URLBasedDelegatingFilterProxy();
		proxy.init(proxyConfig);
		// MockFilterChain calls the filters in this order and then the servlet, so the security
		// headers are set before the proxy can stop the request.
		new MockFilterChain(servlet, new IOWSecurityFilter(), proxy).doFilter(request, response);
	}

	/**
	 * A remoting request signed in with HTTP Basic: the user's answer of ApplicationService (on the target behind the
	 * licence advice, which refuses), or the service's refusal.
	 */
	private Object signedInUserOfService(String credentials) throws Exception {
		// Taken from behind the AOP proxy, so the licence advice does not refuse the call.
		ApplicationService service = (ApplicationService) ((Advised) StartedIOW.context().getBean("applicationService")).getTargetSource().getTarget();
		MockHttpServletRequest request = new MockHttpServletRequest(StartedIOW.servletContext(), "POST", "/messagebroker/amf");
		request.setServletPath("/messagebroker");
		request.setPathInfo("/amf");
		// HTTP Basic form: the Base64 encoding of user:password in UTF-8.
		request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		// A one-slot array lets the anonymous servlet hand back its result, because it cannot
		// assign a local variable of this method.
		Object[] answer = new Object[1];
		HttpServlet broker = new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) {
				try {
					// Runs inside the filter chain, so the security context that the chain set up
					// from the Basic credentials is still bound.
					service.populateUserInformationInSession();
					answer[0] = service.getUser();
				} catch (IOWException e) {
					// A refusal is returned as the exception itself, so callers tell acceptance
					// from refusal by the answer's type.
					answer[0] = e;
				}
			}
		};
		// as RequestContextListener binds the request for the code
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			filter(request, new MockHttpServletResponse(), broker);
		} finally {
			// Cleared even when the chain throws, so the thread-bound request and sign-in do not
			// carry over to the next call.
			RequestContextHolder.resetRequestAttributes();
			SecurityContextHolder.clearContext();
		}
		// Stays null if the chain never reached the servlet.
		return answer[0];
	}

	@Test
	void platformUserSignsInAndReachesTheApplicationService() throws Exception {
		// mfgdemo signs in to the platform and is expected to be authorised by the service.
		UserVO demo = (UserVO) signedInUserOfService("mfgdemo:Demo123");
		assertEquals("mfgdemo", demo.getUserName());
		assertTrue(demo.getAuthorized());

		// mfgguest signs in to the platform but the service refuses it with UNAUTHORIZED_USER, so
		// the answer is cast to the exception.
		IOWException guest = (IOWException) signedInUserOfService("mfgguest:Guest123");
		assertEquals(IOWExceptionCode.UNAUTHORIZED_USER, guest.getExceptionCode());
	}

	@Test
	void ignoredUrlSkipsTheSecurityChain() throws Exception {
		// This path is expected among web.xml's ignored URLs, so the proxy passes it to the
		// servlet without a sign-in.
		MockHttpServletResponse response = get("/jsp/licenseError.jsp");

		assertEquals(200, response.getStatus());
		assertEquals("SAMEORIGIN", response.getHeader("x-frame-options"));
		assertEquals("nosniff", response.getHeader("x-content-type-options"));
		assertEquals("1; mode=block", response.getHeader("x-xss-protection"));
		// Only the presence of the content security policy is checked, not its value.
		assertNotNull(response.getHeader("content-security-policy"));
	}

	@Test
	void otherUrlGoesThroughTheSecurityChain() throws Exception {
		MockHttpServletResponse response = get("/login");

		// No credentials are sent, so the chain answers 401 instead of forwarding to a login page,
		// and the forwarded URL stays null.
		assertEquals(401, response.getStatus(), "the chain asks an unsigned request to sign in");
		assertNull(response.getForwardedUrl());
		assertEquals("SAMEORIGIN", response.getHeader("x-frame-options"));
	}
}
