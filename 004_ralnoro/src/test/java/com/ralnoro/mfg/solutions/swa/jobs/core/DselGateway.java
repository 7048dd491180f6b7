package com.ralnoro.mfg.solutions.swa.jobs.core;

import org.springframework.jdbc.core.JdbcTemplate;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Gateway calls of the core tests to SASUIServlet of the shared started application, as the UI makes them. */
final class DselGateway {

	private DselGateway() {
	}

	static String param(String json) {
		return StartedWebApplication.params(json);
	}

	static String text(String value) {
		return param("\"" + value + "\"");
	}

	/** A call that must succeed, with objects written and read as JSON of the class aliases (classes.xml). */
	static Object invoke(String destination, String method, Object... params) throws Exception {
		return StartedWebApplication.invokeGateway(destination, method, params);
	}

	static JdbcTemplate jdbc() throws Exception {
		return (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
	}
}
