package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

/** P2: apa utility through the gateway - the signed-in user's capabilities, the apa users, the type-ahead list length and the
 * type-ahead search of the seeded tags and assets (alone and paired by asset type). */
class UtilityJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void capabilitiesUsersAndTypeAhead() throws Exception {
		String capabilities = ApaGateway.body("utilityService", "getCapabilitiesOfLoggedinUser");
		assertTrue(capabilities.contains("\"Read\""), capabilities);

		String users = ApaGateway.body("utilityService", "getPAMUsers");
		assertTrue(users.contains("\"mfgdemo\"") && users.contains("\"mfgadmin\"") && !users.contains("mfgguest"), users);

		String length = ApaGateway.body("utilityService", "getLookAheadListLength");
		assertTrue(length.contains("\"value\":1000"), length);

		// the start-up fills the type-ahead lists from the tag and asset dimensions on a thread of its own
		String sensors = "";
		for (int i = 0; i < 40 && !sensors.contains("TEMP_01"); i++, Thread.sleep(250)) {
			sensors = ApaGateway.body("utilityService", "getTypeAheadItemsForTextSearch", "\"mainSensorSource\"", "\"te\"");
		}
		assertTrue(sensors.contains("\"id\":\"TEMP_01\"") && !sensors.contains("PRES_01"), sensors);
		String assets = ApaGateway.body("utilityService", "getTypeAheadItemsForTextSearch", "\"mainAssetSource\"", "\"feed\"");
		assertTrue(assets.contains("\"id\":\"PUMP_01\"") && assets.contains("\"id\":\"PUMP_02\"") && !assets.contains("COMP_01"), assets);
		String pairs = ApaGateway.body("utilityService", "getTypeAheadItemPairsForTextSearch", "\"mainSensorSource\"", "\"mainAssetSource\"", "\"pu\"");
		assertTrue(pairs.contains("\"internalId\":\"TEMP_01 PUMP_02\"") && !pairs.contains("VIBR_01") && !pairs.contains("COMP_01"), pairs);
	}
}
