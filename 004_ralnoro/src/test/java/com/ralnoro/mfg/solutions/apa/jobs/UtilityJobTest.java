package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

/** P2: apa utility through the gateway - the signed-in user's capabilities and the type-ahead list length. */
class UtilityJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void capabilitiesAndTypeAheadLengthOfTheSignedInUser() throws Exception {
		MockHttpServletResponse capabilities = ApaGateway.call("utilityService", "getCapabilitiesOfLoggedinUser");
		assertEquals(200, capabilities.getStatus(), capabilities.getContentAsString());
		assertTrue(capabilities.getContentAsString().contains("\"Read\""), capabilities.getContentAsString());

		MockHttpServletResponse length = ApaGateway.call("utilityService", "getLookAheadListLength");
		assertEquals(200, length.getStatus(), length.getContentAsString());
		assertTrue(length.getContentAsString().contains("\"value\":1000"), length.getContentAsString());
	}
}
