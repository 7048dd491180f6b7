package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

/** P4: a tag-explorer definition created, updated, copied, fetched and deleted through the gateway. */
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
	void definitionIsCreatedUpdatedCopiedFetchedAndDeleted() throws Exception {
		String id = body("generateTagExplorerId").replace("\"", "");
		String dto = "{\"@type\":\"TagExplorerDefinitionDTO\",\"tagExplorerId\":\"" + id
				+ "\",\"tagExplorerName\":\"P4 pumps " + id + "\",\"tagExplorerDesc\":\"first\",\"maxObsNo\":500}";
		assertTrue(body("saveTagExplorerDefinitionV1", dto).contains("\"personOmrName\":\"mfgadmin\""));
		body("updateTagExplorerDefinitionV1", dto.replace("first", "second"));
		String copy = body("copyTagExplorerDefinitionV1", "\"" + id + "\"", "\"P4 copy " + id + "\"");
		assertFalse(copy.contains(id + "\",\"tagExplorerName\""), copy);
		assertTrue(copy.contains("\"tagExplorerDesc\":\"second\""), copy);
		assertTrue(body("getTagExplorerDefinitionWithDetailsV1", "\"" + id + "\"").contains("\"tagExplorerDesc\":\"second\""));
		assertTrue(body("getAllTagExplorerDefinitionsV1").contains("P4 copy " + id));

		body("deleteTagExplorerDefinitionV1", dto);
		String all = body("getAllTagExplorerDefinitionsV1");
		assertFalse(all.contains("P4 pumps " + id), all);
	}
}
