package com.ralnoro.mfg.solutions.swa.jobs.core;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;
import com.ralnoro.mfg.solutions.JSONAliasServlet;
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

	/** A call that must succeed, with objects written and read as JSON of the class aliases (classes.xml). */
	static Object invoke(String destination, String method, Object... params) throws Exception {
		StartedWebApplication.context().getBean("JSONAliasServlet");
		StringBuilder json = new StringBuilder();
		for (Object p : params) {
			json.append(json.length() > 0 ? "," : "").append(param(JsonWriter.objectToJson(p, options())));
		}
		MockHttpServletResponse response = call(destination, method, json.toString());
		if (response.getStatus() != 200) {
			throw new AssertionError(destination + "." + method + ": " + response.getStatus() + " " + response.getContentAsString());
		}
		String answer = response.getContentAsString();
		return "{}".equals(answer) ? null : JsonReader.jsonToJava(answer, options());
	}

	static JdbcTemplate jdbc() throws Exception {
		return (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
	}

	private static Map<String, Object> options() {
		Map<String, Object> map = new HashMap<>();
		map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
		map.put("USE_TYPE_NAMES_ONLY", true);
		map.put("FIELD_NAME_BLACK_LIST", JSONAliasServlet.excludeProps);
		return map;
	}
}
