package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;

/** The apa utility through the gateway - the signed-in user's capabilities, the apa users, the type-ahead list length and the
 * type-ahead search of the seeded tags, assets and events (alone and paired by asset type), and the exploration-item tables
 * of the seeded tags and of the assets paired with the events of their type. */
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

		// the start-up fills the type-ahead lists from the asset, tag and event dimensions on a thread of its own
		String sensors = "";
		for (int i = 0; i < 40 && !sensors.contains("TEMP_01"); i++, Thread.sleep(250)) {
			sensors = ApaGateway.body("utilityService", "getTypeAheadItemsForTextSearch", "\"mainSensorSource\"", "\"te\"");
		}
		assertTrue(sensors.contains("\"id\":\"TEMP_01\"") && !sensors.contains("PRES_01"), sensors);
		String assets = ApaGateway.body("utilityService", "getTypeAheadItemsForTextSearch", "\"mainAssetSource\"", "\"feed\"");
		assertTrue(assets.contains("\"id\":\"PUMP_01\"") && assets.contains("\"id\":\"PUMP_02\"") && !assets.contains("COMP_01"), assets);
		String pairs = ApaGateway.body("utilityService", "getTypeAheadItemPairsForTextSearch", "\"mainSensorSource\"", "\"mainAssetSource\"", "\"pu\"");
		assertTrue(pairs.contains("\"internalId\":\"TEMP_01 PUMP_02\"") && !pairs.contains("VIBR_01") && !pairs.contains("COMP_01"), pairs);
		String events = "";
		for (int i = 0; i < 40 && !events.contains("EVT_S"); i++, Thread.sleep(250)) {
			events = ApaGateway.body("utilityService", "getTypeAheadItemsForTextSearch", "\"mainEventSource\"", "\"evt_s\"");
		}
		assertTrue(events.contains("\"id\":\"EVT_SEAL_LEAK\"") && events.contains("\"id\":\"EVT_SURGE\"") && !events.contains("EVT_OVERHEAT"), events);
		// EVT_OVERHEAT has an "o" too, but happens to pumps, so only the compressor's surge pairs with COMP_01
		String assetEvents = ApaGateway.body("utilityService", "getTypeAheadItemPairsForTextSearch", "\"mainAssetSource\"", "\"mainEventSource\"", "\"o\"");
		assertTrue(assetEvents.contains("\"internalId\":\"COMP_01 EVT_SURGE\"") && !assetEvents.contains("EVT_OVERHEAT") && !assetEvents.contains("PUMP_0"), assetEvents);
	}

	@Test
	void explorationItemTables() throws Exception {
		ApaGateway.body("utilityService", "fetchExplorationItemsResultMetadata", "\"mainAssetSource\"");
		ApaGateway.body("utilityService", "fetchExplorationItemPairsResultMetadata", "\"mainAssetSource\"", "\"mainSensorSource\"");

		ExplorationAttributeLookupValuesTableMetaDTO sensors = (ExplorationAttributeLookupValuesTableMetaDTO) ApaGateway.invoke("utilityService",
				"fetchExplorationItemsResultMetadata", "mainSensorSource");
		assertEquals("TAG_ID", sensors.getValueColumnMeta().getName());
		Page page = firstPage(sensors);
		assertEquals(List.of("TEMP_01", "PRES_01", "VIBR_01"), page.getColumn("TAG_ID").getColumnValues());
		assertEquals(List.of("DEGC", "BAR", "MMS"), page.getColumn("UNIT_CD").getColumnValues());

		ExplorationAttributeLookupValuesTableMetaDTO assetEvents = (ExplorationAttributeLookupValuesTableMetaDTO) ApaGateway.invoke("utilityService",
				"fetchExplorationItemPairsResultMetadata", "mainAssetSource", "mainEventSource");
		List<String> pairs = firstPage(assetEvents).getColumn("ASSET_EVENT_ID").getColumnValues();
		assertTrue(pairs.contains("PUMP_02 EVT_SEAL_LEAK") && pairs.contains("COMP_01 EVT_SURGE") && !pairs.contains("COMP_01 EVT_OVERHEAT")
				&& pairs.size() == 5, pairs.toString());
	}

	/** The first page of an exploration-item table, as the table view asks for it with the metadata it was given. */
	private static Page firstPage(ExplorationAttributeLookupValuesTableMetaDTO metadata) throws Exception {
		PageTableRequestDTO request = new PageTableRequestDTO();
		request.setTableMetadata(metadata.getTableMetadata());
		DefaultPaginationInformationDTO pagination = new DefaultPaginationInformationDTO();
		pagination.setPageSize(10);
		request.setPaginationInformation(pagination);
		return ((ExplorationAttributeLookupValuesPageDTO) ApaGateway.invoke("utilityService", "fetchExplorationItemsTableResultPage", request)).getPage();
	}
}
