package com.ralnoro.mfg.solutions.swa.jobs.admin;

import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a JSON MethodCall to SASUIServlet on the shared started application, signed in as the given user. */
final class Gateway {

	static final String ADMIN = "mfgadmin";

	private Gateway() {
	}

	/** params: the JSON of each Param value, e.g. "\"text\"" or "true". */
	static MockHttpServletResponse call(String user, String destination, String method, String... params) throws Exception {
		StartedWebApplication.signIn(user, ADMIN.equals(user) ? "Admin123" : "Demo123");
		try {
			return StartedWebApplication.callGateway(destination, method, StartedWebApplication.params(params));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	static void update(String sql, Object... values) throws Exception {
		bean("jdbcTemplate", org.springframework.jdbc.core.JdbcTemplate.class).update(sql, values);
	}

	static <T> T bean(String name, Class<T> type) throws Exception {
		return StartedWebApplication.context().getBean(name, type);
	}
}
