package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

/** P2: apa utility through the gateway - the signed-in user's capabilities, the apa users and the type-ahead list length. */
class UtilityJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void capabilitiesUsersAndTypeAheadLength() throws Exception {
		String capabilities = ApaGateway.body("utilityService", "getCapabilitiesOfLoggedinUser");
		assertTrue(capabilities.contains("\"Read\""), capabilities);

		String users = ApaGateway.body("utilityService", "getPAMUsers");
		assertTrue(users.contains("\"mfgdemo\"") && users.contains("\"mfgadmin\"") && !users.contains("mfgguest"), users);

		String length = ApaGateway.body("utilityService", "getLookAheadListLength");
		assertTrue(length.contains("\"value\":1000"), length);
	}
}
