package com.ralnoro.mfg.solutions.swa.jobs.admin;

import java.nio.charset.StandardCharsets;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a JSON MethodCall to SASUIServlet on the shared started application, signed in as the given user. */
final class Gateway {

	static final String ADMIN = "mfgadmin";

	private Gateway() {
	}

	/** params: the JSON of each Param value, e.g. "\"text\"" or "true". */
	static MockHttpServletResponse call(String user, String destination, String method, String... params) throws Exception {
		StringBuilder json = new StringBuilder("{\"@type\":\"MethodCall\",\"destination\":\"").append(destination)
				.append("\",\"method\":\"").append(method).append("\",\"params\":[");
		for (int i = 0; i < params.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"@type\":\"Param\",\"value\":").append(params[i]).append('}');
		}
		json.append("]}");
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent(json.toString().getBytes(StandardCharsets.UTF_8));
		request.setRemoteUser(user);
		MockHttpServletResponse response = new MockHttpServletResponse();
		StartedWebApplication.signIn(user, ADMIN.equals(user) ? "Admin123" : "Demo123");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			((HttpRequestHandler) StartedWebApplication.context().getBean("SASUIServlet")).handleRequest(request, response);
		} finally {
			RequestContextHolder.resetRequestAttributes();
			SecurityContextHolder.clearContext();
		}
		return response;
	}

	static void update(String sql, Object... values) throws Exception {
		bean("jdbcTemplate", org.springframework.jdbc.core.JdbcTemplate.class).update(sql, values);
	}

	static <T> T bean(String name, Class<T> type) throws Exception {
		return StartedWebApplication.context().getBean(name, type);
	}
}
