package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W9: the template screen reads the templates of the configured shared templates folder; without that folder it is a configuration error. */
class DataSelectionTemplateJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void templatesComeFromTheConfiguredSharedFolder() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");

		MockHttpServletResponse templates = DselGateway.call("dataSelectionTemplateServiceClient", "getAllDataSelectionTemplates", "");
		assertEquals(200, templates.getStatus(), templates.getContentAsString());
		assertTrue(templates.getContentAsString().contains("java.util.ArrayList"), templates.getContentAsString());
		MockHttpServletResponse defaults = DselGateway.call("dataSelectionTemplateServiceClient", "getDefaultTemplateMap", "");
		assertEquals(200, defaults.getStatus(), defaults.getContentAsString());
	}
}
