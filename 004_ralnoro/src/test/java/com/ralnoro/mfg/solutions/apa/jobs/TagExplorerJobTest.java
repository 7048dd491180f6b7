package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** A tag-explorer definition of a seeded tag created, updated, copied, fetched, charted (its SAS extract sent to the
 * job-execution stand-in) and deleted through the gateway; the event chart of a seeded asset and event sent to SAS alike. */
class TagExplorerJobTest {

	private static final String DV = "dataVisualizationService";

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private static String body(String method, String... params) throws Exception {
		return ApaGateway.body(DV, method, params);
	}

	@Test
	void definitionIsCreatedUpdatedCopiedFetchedChartedAndDeleted() throws Exception {
		String id = body("generateTagExplorerId").replace("\"", "");
		String dto = "{\"@type\":\"TagExplorerDefinitionDTO\",\"tagExplorerId\":\"" + id
				+ "\",\"tagExplorerName\":\"P4 pumps " + id + "\",\"tagExplorerDesc\":\"first\",\"maxObsNo\":500,\"tagExplorerDefinitionTagDTOs\":"
				+ "{\"@type\":\"java.util.LinkedHashSet\",\"@items\":[{\"@type\":\"TagExplorerDefinitionTagDTO\",\"tagExplorerId\":\"" + id
				+ "\",\"tagTypeCode\":\"mainSensorSource\",\"tagId\":\"TEMP_01\"}]}}";
		assertTrue(body("saveTagExplorerDefinitionV1", dto).contains("\"personOmrName\":\"mfgadmin\""));
		body("updateTagExplorerDefinitionV1", dto.replace("first", "second"));
		String copy = body("copyTagExplorerDefinitionV1", "\"" + id + "\"", "\"P4 copy " + id + "\"");
		assertFalse(copy.contains(id + "\",\"tagExplorerName\""), copy);
		assertTrue(copy.contains("\"tagExplorerDesc\":\"second\""), copy);
		String details = body("getTagExplorerDefinitionWithDetailsV1", "\"" + id + "\"");
		assertTrue(details.contains("\"tagExplorerDesc\":\"second\"") && details.contains("\"tagId\":\"TEMP_01\""), details);
		assertTrue(body("getAllTagExplorerDefinitionsV1").contains("P4 copy " + id));

		// the chart of its tag: the tag is found in the tag dimension and its extract sent to SAS, which alone would answer the count
		String log = chartLog("FetchSummarizedDataForTagCommand", "PAMEXCEPTION.GET.DATA.POINTS.TAG", "getCountForTag", "\"mainSensorSource\"", "\"TEMP_01\"",
				"\"01/01/2026 00:00:00\"", "\"01/31/2026 00:00:00\"", "{\"@type\":\"int\",\"value\":500}");
		assertTrue(log.contains("where f.TAG_RK in (select TAG_RK from G_DIMLIB.TAG_DIM where TAG_ID = 'TEMP_01')")
				&& log.contains("Task status: ExtractFactTableData") && log.contains("P_OUT_CONTENT_FACT_COUNT output variable"), log);

		body("deleteTagExplorerDefinitionV1", dto);
		String all = body("getAllTagExplorerDefinitionsV1");
		assertFalse(all.contains("P4 pumps " + id), all);
	}

	@Test
	void eventChartOfASeededAssetReachesItsSasStep() throws Exception {
		// both the asset and the event are found in their dimensions and the extract sent to SAS, which alone would answer
		String log = chartLog("FetchSummarizedDataForEventCommand", "PAMEXCEPTION.GET.DATA.POINTS.EVENT", "getCountForEvent", "\"PUMP_01\"",
				"\"mainAssetSource\"", "\"EVT_OVERHEAT\"", "\"mainEventSource\"", "\"01/01/2026 00:00:00\"", "\"01/31/2026 00:00:00\"",
				"{\"@type\":\"int\",\"value\":500}");
		assertTrue(log.contains("where f.EVENT_RK in (select EVENT_RK from G_DIMLIB.EVENT_DIM where EVENT_ID = 'EVT_OVERHEAT')")
				&& log.contains("and f.ASSET_RK in (select ASSET_RK from G_DIMLIB.ASSET_DIM where PAM_ASSET_ID = 'PUMP_01')")
				&& log.contains("Task status: ExtractEventFactTableData") && log.contains("P_OUT_CONTENT_FACT_COUNT output variable"), log);
	}

	/** A chart call whose answer must name the code (SAS alone would give its count), and the command log its command wrote. */
	private static String chartLog(String command, String code, String method, String... params) throws Exception {
		assertTrue(StartedWebApplication.awaitInitialised());
		Path logs = Path.of(PAMSpringBeanLocator.getConfigProvider().getCommandLogDirectoryPath(), "mfgadmin");
		List<Path> before = Files.exists(logs) ? Files.list(logs).collect(Collectors.toList()) : List.of();
		String chart = ApaGateway.call(DV, method, params).getContentAsString();
		assertTrue(chart.contains(code), chart);
		try (Stream<Path> after = Files.list(logs)) {
			return Files.readString(after.filter(p -> !before.contains(p) && p.getFileName().toString().startsWith(command + "_")).findFirst().orElseThrow());
		}
	}
}
