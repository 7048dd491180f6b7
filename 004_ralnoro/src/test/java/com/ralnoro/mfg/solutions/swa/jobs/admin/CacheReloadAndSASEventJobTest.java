/*
 * Exercises the warranty cache reload and the SAS event handler of the shared started application,
 * and checks each effect by reading labels, files or rows back. The first test inserts a label row
 * and then triggers one reload, once through the admin gateway and once through a cache-refresh
 * event, and expects the new label in the label list each time. It then round-trips a config
 * property through an export event and an edited re-import, and counts BATCH_INFO rows around a
 * data-refreshed event. A finally block removes the W22 rows and the temporary directory. The
 * second test checks that a full reload still finds an analysis created before it.
 */
package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SASEventProcessService;
import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** The cache reload of the admin screen (warrantyCacheManager) and the SAS events: cache refresh, config-table export and import, mart refreshed. */
class CacheReloadAndSASEventJobTest {

	/**
	 * MERGE keyed on locale and key makes the write repeatable, so a rerun after an interrupted
	 * cleanup updates the row instead of failing on a duplicate key.
	 */
	private static final String LABEL_ROW = "MERGE INTO SASHELP.WRTYANL_TABLE_META (\"LOCALE\", \"KEY\", \"TEXT\") KEY (\"LOCALE\", \"KEY\") VALUES ('en', ?, ?)";

	/**
	 * Concatenates name, identity and body unescaped into the event XML that processRequest reads,
	 * so a body must already be well-formed XML and an empty body gives an empty Body element.
	 */
	private static String event(String name, String id, String body) {
		return "<sev:Event xmlns:sev=\"http://www.ralnoro.com/xml/namespace/services.events-1.1\" sev:name=\"" + name + "\">"
				+ "<sev:Identity>" + id + "</sev:Identity><sev:Body>" + body + "</sev:Body></sev:Event>";
	}

	/**
	 * Returns the admin's label JSON for wrtyanl_table_meta; the assertions search it for
	 * "KEY":"TEXT" pairs.
	 */
	private static String labels() throws Exception {
		return Gateway.call(Gateway.ADMIN, "localizedLabelService", "getAllLabelsFor", "\"wrtyanl_table_meta\"").getContentAsString();
	}

	@Test
	void reloadAndEventsActOnTheirInput() throws Exception {
		JdbcTemplate jdbc = Gateway.bean("jdbcTemplate", JdbcTemplate.class);
		SASEventProcessService events = Gateway.bean("sasEventProcessService", SASEventProcessService.class);
		// The export event writes into this new directory, and the assertion below expects it to
		// hold exactly one file, so it has to start empty.
		Path dir = Files.createTempDirectory("w22-export");
		try {
			Gateway.update(LABEL_ROW, "W22_RELOAD", "Reloaded from the admin screen");
			// The row is written before the reload, so finding its text afterwards shows that the
			// reload read the table again.
			assertEquals(200, Gateway.call(Gateway.ADMIN, "warrantyCacheManager", "loadEntireCache").getStatus());
			assertTrue(labels().contains("\"W22_RELOAD\":\"Reloaded from the admin screen\""), labels());

			// This uses a key the first reload never saw, so its label can only appear if the
			// event itself reloads the cache.
			Gateway.update(LABEL_ROW, "W22_EVENT", "Reloaded by a SAS event");
			events.processRequest(event("SAS.WRNA.CACHE.REFRESH.REQUEST", "w22-1", ""));
			assertTrue(labels().contains("\"W22_EVENT\":\"Reloaded by a SAS event\""), labels());

			Gateway.update("MERGE INTO SAS_APPLICATION_CONFIG (PROPERTY_CD, GROUP_CD, PROPERTY_VALUE) KEY (PROPERTY_CD) VALUES ('W22_PROPERTY', 'GENERAL', 'exported')");
			events.processRequest(event("SAS.WRNA.CONFIG.TABLE.DATA.EXPORT.REQUEST", "w22-2",
					"<sas-job action=\"ExportConfigTable\"><type>sfqacfg</type><location>" + dir + "</location></sas-job>"));
			// listFiles returns null if the path is not a directory, so files.length would throw
			// before the count is checked.
			File[] files = dir.toFile().listFiles();
			assertEquals(1, files.length);
			String xml = Files.readString(files[0].toPath(), StandardCharsets.UTF_8);
			assertTrue(xml.contains("<Value>W22_PROPERTY</Value><Value>GENERAL</Value><Value>exported</Value>"), xml);

			// Only the property value changes. The edited copy sits beside the export, and after
			// the import the row must hold the new value.
			Path edited = Files.writeString(dir.resolve("edited.sfqacfg"), xml.replace("<Value>exported</Value>", "<Value>imported</Value>"));
			events.processRequest(event("SAS.WRNA.CONFIG.TABLE.DATA.IMPORT.REQUEST", "w22-3",
					"<sas-job action=\"ImportConfigTable\"><type>sfqacfg</type><location>" + edited + "</location></sas-job>"));
			assertEquals("imported", jdbc.queryForObject("SELECT PROPERTY_VALUE FROM SAS_APPLICATION_CONFIG WHERE PROPERTY_CD = 'W22_PROPERTY'", String.class));

			// The count is taken just before the event, so the check expects exactly one new batch
			// row whatever earlier tests left behind.
			int batches = jdbc.queryForObject("SELECT COUNT(*) FROM BATCH_INFO", Integer.class);
			events.processRequest(event("SAS.WRNA.DATA.REFRESHED.JOB.COMPLETED", "w22-4",
					"<sas-job action=\"ExecuteBatch\"><type>GENERAL_CLEANUP</type><type>REFRESH_REPORTING_MART</type></sas-job>"));
			assertEquals(batches + 1, jdbc.queryForObject("SELECT COUNT(*) FROM BATCH_INFO", Integer.class));
			// Threads are matched by name prefix. Each join waits at most 60 seconds and returns
			// quietly if the thread is still running.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("SWABatchCompletionFor")) {
					thread.join(60000); // the batch end (clean-ups and a cache reload) finishes before the next test
				}
			}
		} finally {
			Gateway.update("DELETE FROM SASHELP.WRTYANL_TABLE_META WHERE \"KEY\" LIKE 'W22_%'");
			Gateway.update("DELETE FROM SAS_APPLICATION_CONFIG WHERE PROPERTY_CD = 'W22_PROPERTY'");
			// Both the exported and the edited file are deleted first, because Files.delete throws
			// on a non-empty directory.
			for (File file : dir.toFile().listFiles()) {
				file.delete();
			}
			Files.delete(dir);
		}
	}

	/** A full reload keeps an analysis made before it, beside a document of another kind (a reporting project definition). */
	@Test
	void reloadKeepsTheAnalysesBesideOtherDocuments() throws Exception {
		String id = AnalysisLifecycleTest.runAnalysis("Pareto W22", "PARETO").getAnalysisDescriptor().getId();
		// The nanoTime suffix gives each run a new project id, since this test never deletes the
		// project it saves.
		String project = "W22" + System.nanoTime();
		assertEquals(200, StartedWebApplication.callGateway("reportingProjectDefinitionService", "saveReportingProjectDefinition", StartedWebApplication
				.params("{\"@type\":\"ReportingProjectDefinitionDTO\",\"projectDefinitionId\":\"" + project + "\",\"projectDefinitionName\":\"" + project + "\"}"))
				.getStatus());
		StartedWebApplication.invokeGateway("warrantyCacheManager", "loadEntireCache");
		// The analysis id is looked up again after the reload and must come back as the object key
		// of its domain object.
		assertEquals(id, ((DomainObjectMeta) StartedWebApplication.invokeGateway("analysisServiceClient", "getAnalysisDomainObject", id)).getId().getObjectKeyId());
	}
}
