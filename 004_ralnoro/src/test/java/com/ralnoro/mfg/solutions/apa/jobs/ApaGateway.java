package com.ralnoro.mfg.solutions.apa.jobs;

import org.springframework.mock.web.MockHttpServletResponse;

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
		return StartedWebApplication.callGateway(destination, method, list.toString());
	}
}
