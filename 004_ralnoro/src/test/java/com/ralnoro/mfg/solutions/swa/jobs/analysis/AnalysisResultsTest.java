package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W6: result rows of a run analysis, seeded in the output library, come back from its type's reader with labels and formats. */
class AnalysisResultsTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	/** A run (completed) Pareto analysis whose output table holds two product rows. */
	static AnalysisDTO completedParetoWithRows(String name) throws Exception {
		StartedWebApplication.awaitInitialised();
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		AnalysisDTO analysis = AnalysisLifecycleTest.createAnalysis(name, "PARETO", AnalysisLifecycleTest.seedDataSelection("DSW6"));
		String id = analysis.getAnalysisDescriptor().getId();
		Gateway.call("analysisServiceClient", "executeAnalysis", id);
		assertEquals("COMPLETED", AnalysisLifecycleTest.awaitRun(id));
		AnalysisLifecycleTest.jdbc().execute("CREATE SCHEMA IF NOT EXISTS G_WRNAOUT");
		AnalysisLifecycleTest.jdbc().execute("CREATE TABLE G_WRNAOUT.PARETO_OUTPUT_" + id
				+ " (PRODUCT_NM VARCHAR(64), PRODUCTION_DT DOUBLE, \"_FREQ_\" DOUBLE, \"_CMPCT_\" DOUBLE)");
		AnalysisLifecycleTest.jdbc().update("INSERT INTO G_WRNAOUT.PARETO_OUTPUT_" + id + " VALUES ('Pump W6', 22000, 30, 0.75), ('Valve W6', 22100, 10, 1)");
		return analysis;
	}

	@Test
	void paretoReaderReturnsTheRowsWithLabels() throws Exception {
		AnalysisDTO analysis = completedParetoWithRows("Pareto W6");
		MockHttpServletResponse response = Gateway.post("paretoAnalysisServiceClient", "fetchAnalysisResult", analysis);
		String json = response.getContentAsString();
		assertEquals(200, response.getStatus(), json);
		assertTrue(json.contains("Pump W6") && json.contains("Valve W6"), json);
		assertTrue(json.contains("Product Name") && json.contains("Production Date"), "labels of the table metadata: " + json);
		assertTrue(json.contains("DATE9."), "format of the table metadata: " + json);
	}
}
