/*
 * Posts MethodCall bodies to SASUIServlet as a signed-in admin, through
 * StartedWebApplication.callGateway or handle, and checks status and JSON. A known read method
 * answers 200 with data seeded through JdbcTemplate, an unknown method answers 400, and a body
 * whose @type is not a gateway type answers 400 without naming that class.
 */
package com.ralnoro.mfg.solutions.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

/** A JSON MethodCall posted to SASUIServlet runs a read method of a UI destination and answers JSON from the database. */
class RemotingGatewayTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void readMethodOfADestinationAnswersJsonFromTheDatabase() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		// MERGE keyed on PROPERTY_CD seeds the row whether or not it exists, so the gateway answer
		// has a known code and value to find.
		jdbc.update("MERGE INTO SAS_APPLICATION_CONFIG (PROPERTY_CD, GROUP_CD, PROPERTY_VALUE) KEY (PROPERTY_CD) VALUES (?, ?, ?)",
				"W4_GATEWAY_CHECK", "GENERAL", "read-through-gateway");

		MockHttpServletResponse response = StartedWebApplication.callGateway("adminConfigPropertyService", "getAllConfigProperties", "");

		assertEquals(200, response.getStatus(), response.getContentAsString());
		assertTrue(response.getContentType().startsWith("application/json"));
		String json = response.getContentAsString();
		assertTrue(json.contains("W4_GATEWAY_CHECK") && json.contains("read-through-gateway"), json);
	}

	@Test
	void unknownMethodIsAnErrorResponse() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		// The destination has no method of this name, and the gateway answers 400.
		assertEquals(400, StartedWebApplication.callGateway("adminConfigPropertyService", "noSuchMethod", "").getStatus());
	}

	@Test
	void bodyNamingAClassOutsideTheGatewayTypesBuildsNoObjectOfIt() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		// java.util.Random is outside the gateway types; the gateway must refuse the body, and its
		// answer must not echo the class name.
		request.setContent("{\"@type\":\"java.util.Random\"}".getBytes(StandardCharsets.UTF_8));

		MockHttpServletResponse response = StartedWebApplication.handle("SASUIServlet", request);

		assertEquals(400, response.getStatus());
		assertFalse(response.getContentAsString().contains("Random"), response.getContentAsString());
	}
}
