package com.ralnoro.mfg.iow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.mfg.iow.web.filter.IOWSecurityFilter;
import com.ralnoro.mfg.iow.web.filter.URLBasedDelegatingFilterProxy;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** I2: every response gets the security headers; an ignored URL skips the delegated Spring Security chain. */
class IOWWebFilterTest {

	private MockHttpServletResponse get(String servletPath) throws Exception {
		MockFilterConfig proxyConfig = new MockFilterConfig(StartedIOW.servletContext(), "springSecurityFilterChain");
		NodeList filters = StartedIOW.webXml().getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element filter = (Element) filters.item(i);
			if (URLBasedDelegatingFilterProxy.class.getName().equals(StartedIOW.text(filter, "filter-class"))) {
				proxyConfig.addInitParameter("ignoredURLs", StartedIOW.text(filter, "param-value"));
			}
		}
		URLBasedDelegatingFilterProxy proxy = new URLBasedDelegatingFilterProxy();
		proxy.init(proxyConfig);

		MockHttpServletRequest request = new MockHttpServletRequest(StartedIOW.servletContext(), "GET", servletPath);
		request.setServletPath(servletPath);
		MockHttpServletResponse response = new MockHttpServletResponse();
		HttpServlet page = new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				resp.setStatus(200);
			}
		};
		new MockFilterChain(page, new IOWSecurityFilter(), proxy).doFilter(request, response);
		return response;
	}

	@Test
	void ignoredUrlSkipsTheSecurityChain() throws Exception {
		MockHttpServletResponse response = get("/jsp/licenseError.jsp");

		assertEquals(200, response.getStatus());
		assertEquals("SAMEORIGIN", response.getHeader("x-frame-options"));
		assertEquals("nosniff", response.getHeader("x-content-type-options"));
		assertEquals("1; mode=block", response.getHeader("x-xss-protection"));
		assertNotNull(response.getHeader("content-security-policy"));
	}

	@Test
	void otherUrlGoesThroughTheSecurityChain() throws Exception {
		MockHttpServletResponse response = get("/login");

		assertEquals(401, response.getStatus(), "the chain asks an unsigned request to sign in");
		assertNull(response.getForwardedUrl());
		assertEquals("SAMEORIGIN", response.getHeader("x-frame-options"));
	}
}
