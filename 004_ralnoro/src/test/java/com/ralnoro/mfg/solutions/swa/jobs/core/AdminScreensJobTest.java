package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W13: a broadcast message saved by the admin is listed with its author; global defaults, data variables and ETL status answer. */
class AdminScreensJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void savedMessageIsListedWithItsAuthor() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String text = "W13 maintenance " + System.nanoTime();

		MockHttpServletResponse saved = DselGateway.call("messagesServiceClient", "saveOrUpdateMessage",
				DselGateway.param("{\"@type\":\"Message\",\"title\":\"Maintenance\",\"text\":\"" + text + "\",\"expireDate\":4.0E12}"));
		assertEquals(200, saved.getStatus(), saved.getContentAsString());
		assertTrue(saved.getContentAsString().contains("\"createdByUserName\":\"mfgadmin\""), saved.getContentAsString());
		MockHttpServletResponse all = DselGateway.call("messagesServiceClient", "getAllMessages", "");
		assertTrue(all.getContentAsString().contains(text), all.getContentAsString());

		MockHttpServletResponse defaults = DselGateway.call("adminAnalysisGlobalDefaultService", "getCurrentConfiguration", DselGateway.text("WRNA"));
		assertTrue(defaults.getContentAsString().contains("\"solutionCode\":\"WRNA\",\"warrantyType\":\"WT1\""), defaults.getContentAsString());
		MockHttpServletResponse variables = DselGateway.call("dataVariableService", "getAllDataVariables", DselGateway.text("WRNA"));
		assertTrue(variables.getContentAsString().contains("DataVariableTableDTO"), variables.getContentAsString());
		String cycle = "W13-" + (System.nanoTime() % 100000);
		((JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate")).update(
				"INSERT INTO ETL_STATUS (CYCLE_NO, ETL_START_DTTM, ETL_END_DTTM, ETL_JOB_LOG_PATH) VALUES (?, ?, ?, ?)", cycle, 2.0E9, 2.0E9 + 60, "/logs/etl");
		MockHttpServletResponse etl = DselGateway.call("etlStatusServiceClient", "getETLStatusList", "");
		assertTrue(etl.getContentAsString().contains(cycle), etl.getContentAsString());
	}
}
