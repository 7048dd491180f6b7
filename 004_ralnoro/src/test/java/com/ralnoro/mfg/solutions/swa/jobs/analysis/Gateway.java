package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Posts a MethodCall to SASUIServlet as the browser does (JSON with the class aliases of classes.xml). */
final class Gateway {

	private Gateway() {
	}

	static MockHttpServletResponse post(String destination, String method, Object... params) throws Exception {
		return StartedWebApplication.callGateway(destination, method, StartedWebApplication.aliasParams(params));
	}

	static MockHttpServletResponse handle(String handlerBean, MockHttpServletRequest request) throws Exception {
		return StartedWebApplication.handle(handlerBean, request);
	}

	/** The answer of a call that must succeed, read back into objects. */
	static Object call(String destination, String method, Object... params) throws Exception {
		return StartedWebApplication.invokeGateway(destination, method, params);
	}
}
