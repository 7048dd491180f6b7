package com.ralnoro.mfg.solutions.swa.jobs.core;

import org.springframework.mock.web.MockHttpServletResponse;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a JSON MethodCall to SASUIServlet of the shared started application, as the UI does. */
final class DselGateway {

	private DselGateway() {
	}

	static String param(String json) {
		return "{\"@type\":\"Param\",\"value\":" + json + "}";
	}

	static String text(String value) {
		return param("\"" + value + "\"");
	}

	static MockHttpServletResponse call(String destination, String method, String params) throws Exception {
		return StartedWebApplication.callGateway(destination, method, params);
	}
}
