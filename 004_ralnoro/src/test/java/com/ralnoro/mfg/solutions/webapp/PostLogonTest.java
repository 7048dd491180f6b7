/*
 * Calls post-logon and start-up handler beans directly, without the filters, and checks their
 * forwards, status, content types and bodies for a signed-in user. Each call gets a new session,
 * so no state passes between calls through a session. One test reads ConfigService with no request
 * at all.
 */
package com.ralnoro.mfg.solutions.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.commons.client.config.ConfigService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.JSONAliasServlet;
import com.ralnoro.mfg.solutions.MethodCall;

/** Behind the filters, the post-logon handlers and the start-up servlets answer for a signed-in user. */
class PostLogonTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * Unlike StartedWebApplication.handle, this sets no remote user and binds no request
	 * attributes, and every call gets a new session.
	 */
	private static MockHttpServletResponse call(String beanName, String method, String path) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), method, path);
		request.setSession(new MockHttpSession(StartedWebApplication.servletContext()));
		MockHttpServletResponse response = new MockHttpServletResponse();
		((HttpRequestHandler) StartedWebApplication.context().getBean(beanName)).handleRequest(request, response);
		return response;
	}

	@Test
	void postLogonForwardsToTheHomePageAndApaSessionIsSetUp() throws Exception {
		// Waits up to two minutes for both initialisers before the handlers run; the boolean
		// result is not used here.
		StartedWebApplication.awaitInitialised();
		StartedWebApplication.signIn("mfgdemo", "Demo123");

		assertEquals("/jsp/SWAHome.jsp", call("postLogonProcessor", "GET", "/PostLogonProcessorImpl").getForwardedUrl());
		assertEquals(200, call("pamInitServlet", "GET", "/PAMInitServlet").getStatus());
	}

	@Test
	void configServiceReportsAPropertyWithoutValue() throws Exception {
		ConfigService configService = StartedWebApplication.context().getBean("configService", ConfigService.class);

		// LOGGING_LEVEL_PROPERTY is expected to hold no value, so both the integer and the numeric
		// getter are expected to throw MfgCommonsException.
		assertThrows(MfgCommonsException.class, () -> configService.getIntegerProperty("LOGGING_LEVEL_PROPERTY"));
		assertThrows(MfgCommonsException.class, () -> configService.getNumericProperty("LOGGING_LEVEL_PROPERTY"));
	}

	@Test
	void startUpServletsAnswer() throws Exception {
		StartedWebApplication.signIn("mfgdemo", "Demo123");

		// Calling JSONAliasServlet reloads the aliases, after which JSONAliasServlet.types maps
		// MethodCall's class name to the alias MethodCall that gateway bodies use in @type.
		assertEquals("success", call("JSONAliasServlet", "GET", "/JSONAliasServlet").getContentAsString(), "classes.xml (re)loaded");
		assertEquals("MethodCall", JSONAliasServlet.types.get(MethodCall.class.getName()));

		MockHttpServletResponse plugin = call("ServeApplicationPluginXmlServlet", "GET", "/ServeApplicationPluginXmlServlet");
		assertEquals("application/xml", plugin.getContentType());
		assertTrue(plugin.getContentAsString().contains("<plugin"), "the application's plug-in XML");

		// AutoRefreshServlet answers a JSON poll whose body names the status-object payload.
		MockHttpServletResponse refresh = call("AutoRefreshServlet", "GET", "/AutoRefreshServlet");
		assertTrue(refresh.getContentType().startsWith("application/json"));
		assertTrue(refresh.getContentAsString().contains("AutoRefresh.Payload.StatusObjects"), "status objects of the poll");
	}
}
