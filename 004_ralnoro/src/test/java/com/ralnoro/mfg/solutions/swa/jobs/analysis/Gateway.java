package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.HttpRequestHandler;

import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;
import com.ralnoro.mfg.solutions.JSONAliasServlet;
import com.ralnoro.mfg.solutions.MethodCall;
import com.ralnoro.mfg.solutions.Param;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a MethodCall to SASUIServlet as the browser does (JSON with the class aliases of classes.xml). */
final class Gateway {

	private Gateway() {
	}

	static MockHttpServletResponse post(String destination, String method, Object... params) throws Exception {
		StartedWebApplication.context().getBean("JSONAliasServlet");
		MethodCall call = new MethodCall();
		call.setDestination(destination);
		call.setMethod(method);
		call.setParams(new java.util.ArrayList<>());
		for (Object p : params) {
			call.getParams().add(new Param(p));
		}
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent(JsonWriter.objectToJson(call, options()).getBytes(StandardCharsets.UTF_8));
		return handle("SASUIServlet", request);
	}

	/** One browser session: every request of a test class shares it, as RequestContextListener exposes it per request. */
	private static MockHttpSession session;

	static MockHttpServletResponse handle(String handlerBean, MockHttpServletRequest request) throws Exception {
		if (session == null) {
			session = new MockHttpSession(StartedWebApplication.servletContext());
		}
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			((HttpRequestHandler) StartedWebApplication.context().getBean(handlerBean)).handleRequest(request, response);
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		return response;
	}

	/** The answer of a call that must succeed, read back into objects. */
	static Object call(String destination, String method, Object... params) throws Exception {
		MockHttpServletResponse response = post(destination, method, params);
		if (response.getStatus() != 200) {
			throw new AssertionError(destination + "." + method + ": " + response.getStatus() + " " + response.getContentAsString());
		}
		String json = response.getContentAsString();
		return "{}".equals(json) ? null : JsonReader.jsonToJava(json, options());
	}

	private static Map<String, Object> options() {
		Map<String, Object> map = new HashMap<>();
		map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
		map.put("USE_TYPE_NAMES_ONLY", true);
		map.put("FIELD_NAME_BLACK_LIST", JSONAliasServlet.excludeProps);
		return map;
	}
}
