package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;

/** The launcher submits the in-memory load of a filter subset and builds the report designer URL from the settings. */
class LauncherJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void loadJobIsSubmittedAndDesignerUrlBuilt() throws Exception {
		String subset = "P3_" + System.nanoTime();
		assertEquals(200, ApaGateway.call("launcherService", "loadLASRData", "\"" + subset + "\"").getStatus());
		// the command log keeps the job as the job-execution stand-in ran it (parameters, then code)
		String sent = "";
		for (File log : new File(CommandLogUtil.getCommandLogDirectoryPath(), "mfgadmin").listFiles()) {
			String text = Files.readString(log.toPath());
			sent = text.contains(subset) ? text : sent;
		}
		assertTrue(sent.contains("%let p_table=G_WRNAOUT." + subset + ";\n%let metaServer=localhost;\n"), sent);
		assertTrue(sent.contains("%wrna_init;\n%qas_lasrloadregister;\n\nTask status: qas_lasrloadregister"), sent);

		assertEquals("\"http://localhost:8080/vadesigner\"", ApaGateway.call("launcherService", "getVADesignerURL").getContentAsString());
	}
}
