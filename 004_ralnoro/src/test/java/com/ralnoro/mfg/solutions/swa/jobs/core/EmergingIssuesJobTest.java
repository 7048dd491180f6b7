package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W11: alert subscriptions offer the application's people and groups as subscribers; the EI workspace lists its data selections. */
class EmergingIssuesJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void subscribersAreTheApplicationsIdentities() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");

		MockHttpServletResponse subscribers = DselGateway.call("eiSubscriptionServiceClient", "fetchSubscriberList", "");
		assertEquals(200, subscribers.getStatus(), subscribers.getContentAsString());
		String json = subscribers.getContentAsString();
		assertTrue(json.contains("\"name\":\"mfgadmin\"") && json.contains("\"name\":\"MFG Users\",\"displayName\":\"Manufacturing Users\""), json);

		MockHttpServletResponse own = DselGateway.call("eiSubscriptionServiceClient", "fetchSubscriptions",
				DselGateway.param("{\"@type\":\"IdentityDTO\",\"name\":\"mfgadmin\",\"person\":true}"));
		assertEquals(200, own.getStatus(), own.getContentAsString());
		MockHttpServletResponse selections = DselGateway.call("eiWorkspaceServiceClient", "getDataSelectionsListForEI", "");
		assertEquals(200, selections.getStatus(), selections.getContentAsString());
	}
}
