package com.ralnoro.mfg.solutions.rest;

import java.io.File;
import java.util.Map;

import javax.servlet.descriptor.JspConfigDescriptor;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.compiler.TldCache;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.jasper.servlet.JspServlet;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.DispatcherServlet;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * The started web application of the webapp tests (one per JVM), reached behind the request filters: the "rest"
 * DispatcherServlet of web.xml (/rest/*, /WEB-INF/rest-servlet.xml) and the HttpRequestHandler beans, each called
 * for a signed-in user with the request bound to the thread as RequestContextListener binds it.
 */
final class RestApplication {

	static final String ADMIN = "mfgadmin";
	static final String DEMO = "mfgdemo";
	/** A platform user outside "MFG Users", so without any of the seeded WRNA actions. */
	static final String GUEST = "mfgguest";

	private static DispatcherServlet dispatcher;
	private static JspServlet jsp;

	private RestApplication() {
	}

	static WebApplicationContext context() throws Exception {
		return StartedWebApplication.context();
	}

	static MockServletContext servletContext() throws Exception {
		return StartedWebApplication.servletContext();
	}

	static <T> T bean(String name, Class<T> type) throws Exception {
		return context().getBean(name, type);
	}

	static synchronized DispatcherServlet dispatcher() throws Exception {
		if (dispatcher == null) {
			MockServletConfig config = new MockServletConfig(servletContext(), "rest");
			config.addInitParameter("contextConfigLocation", "/WEB-INF/rest-servlet.xml");
			DispatcherServlet servlet = new DispatcherServlet();
			servlet.init(config);
			dispatcher = servlet;
		}
		return dispatcher;
	}

	/** The page a request was forwarded to, rendered from the request's attributes by the JSP engine of the container (Jetty 9.4's Jasper). */
	static synchronized MockHttpServletResponse render(MockHttpServletRequest request, String page) throws Exception {
		if (jsp == null) {
			MockServletContext pages = new MockServletContext("file:" + servletContext().getRealPath("/"), new FileSystemResourceLoader()) {
				@Override
				public JspConfigDescriptor getJspConfigDescriptor() {
					return null; // web.xml has no jsp-config
				}
			};
			pages.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			pages.setAttribute(TldCache.SERVLET_CONTEXT_ATTRIBUTE_NAME, new TldCache(pages, Map.of(), Map.of()));
			JspFactory.setDefaultFactory(new JspFactoryImpl());
			MockServletConfig config = new MockServletConfig(pages, "jsp");
			File scratch = new File("target/jsp");
			scratch.mkdirs(); // made first: the engine loads the pages from the folder's URL, a directory URL only if it exists
			config.addInitParameter("scratchdir", scratch.getAbsolutePath());
			jsp = new JspServlet();
			jsp.init(config);
		}
		request.setServletPath(page);
		request.setPathInfo(null);
		MockHttpServletResponse response = new MockHttpServletResponse();
		jsp.service(request, response);
		return response;
	}

	static MockHttpServletRequest request(String method, String servletPath, String pathInfo, String accept) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext(), method, servletPath + (pathInfo == null ? "" : pathInfo));
		request.setServletPath(servletPath);
		request.setPathInfo(pathInfo);
		request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:128.0) Gecko/20100101 Firefox/128.0");
		if (accept != null) {
			request.addHeader("Accept", accept);
		}
		return request;
	}

	/** GET/POST/DELETE /rest{path} through the DispatcherServlet as the given user. */
	static MockHttpServletResponse rest(String user, String method, String path, String accept) throws Exception {
		MockHttpServletRequest request = request(method, "/rest", path, accept);
		return call(user, request, null);
	}

	static MockHttpServletResponse call(String user, MockHttpServletRequest request, HttpRequestHandler handler) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		signIn(user);
		request.setRemoteUser(user);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			if (handler == null) {
				dispatcher().service(request, response);
			} else {
				handler.handleRequest(request, response);
			}
		} finally {
			RequestContextHolder.resetRequestAttributes();
			SecurityContextHolder.clearContext();
		}
		return response;
	}

	static void update(String sql, Object... values) throws Exception {
		bean("jdbcTemplate", JdbcTemplate.class).update(sql, values);
	}

	private static void signIn(String user) throws Exception {
		SecurityContextHolder.clearContext();
		StartedWebApplication.signIn(user, ADMIN.equals(user) ? "Admin123" : GUEST.equals(user) ? "Guest123" : "Demo123");
	}
}
