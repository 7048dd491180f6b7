package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.springframework.mock.web.MockHttpServletResponse;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a JSON MethodCall to SASUIServlet of the shared started application, signed in as mfgadmin. */
final class ApaGateway {

	private ApaGateway() {
	}

	/** params: the JSON values of the call's parameters, each wrapped in a Param; waits for the apa initialiser first. */
	static MockHttpServletResponse call(String destination, String method, String... params) throws Exception {
		signIn();
		return StartedWebApplication.callGateway(destination, method, StartedWebApplication.params(params));
	}

	private static void signIn() throws Exception {
		if (!StartedWebApplication.awaitInitialised()) {
			throw new IllegalStateException("the application did not finish its initialisation");
		}
		StartedWebApplication.signIn("mfgadmin", "Admin123");
	}

	/** The answer of a call that must succeed, its objects written and read as JSON of the class aliases. */
	static Object invoke(String destination, String method, Object... params) throws Exception {
		signIn();
		return StartedWebApplication.invokeGateway(destination, method, params);
	}

	/** The answer of a call that must succeed (status 200). */
	static String body(String destination, String method, String... params) throws Exception {
		MockHttpServletResponse response = call(destination, method, params);
		assertEquals(200, response.getStatus(), response.getContentAsString());
		return response.getContentAsString();
	}
}
