package com.ralnoro.mfg.solutions.apa.jobs;

import java.nio.charset.StandardCharsets;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a JSON MethodCall to SASUIServlet of the shared started application, signed in as mfgadmin. */
final class ApaGateway {

	private ApaGateway() {
	}

	/** params: the JSON values of the call's parameters, each wrapped in a Param; waits for the apa initialiser first. */
	static MockHttpServletResponse call(String destination, String method, String... params) throws Exception {
		if (!StartedWebApplication.awaitInitialised()) {
			throw new IllegalStateException("the application did not finish its initialisation");
		}
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		StringBuilder list = new StringBuilder();
		for (String p : params) {
			list.append(list.length() == 0 ? "" : ",").append("{\"@type\":\"Param\",\"value\":").append(p).append('}');
		}
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent(("{\"@type\":\"MethodCall\",\"destination\":\"" + destination + "\",\"method\":\"" + method
				+ "\",\"params\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		((HttpRequestHandler) StartedWebApplication.context().getBean("SASUIServlet")).handleRequest(request, response);
		return response;
	}
}
