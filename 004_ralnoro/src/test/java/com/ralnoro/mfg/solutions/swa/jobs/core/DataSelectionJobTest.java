package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W8: the data-selection screen lists the shared data selections and refuses one built without a product selection. */
class DataSelectionJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void dataSelectionWithoutProductSelectionIsRefused() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");

		MockHttpServletResponse list = DselGateway.call("dataSelectionServiceClient", "getAllDataSelection", "");
		assertEquals(200, list.getStatus(), list.getContentAsString());
		MockHttpServletResponse free = DselGateway.call("dataSelectionServiceClient", "checkDataSelectionExistence", DselGateway.text("W8 new selection"));
		assertEquals(200, free.getStatus(), free.getContentAsString());

		MockHttpServletResponse create = DselGateway.call("dataSelectionServiceClient", "createSimpleDataSelection",
				DselGateway.param("{\"@type\":\"SimpleDataSelectionDTO\",\"dataSelectionDescriptor\":{\"@type\":\"DataSelectionDescriptorDTO\","
						+ "\"dataSelectionName\":\"W8 new selection\",\"dataSelectionType\":\"SIMPLE\"}}"));
		assertEquals(400, create.getStatus());
		assertTrue(create.getContentAsString().contains("SWA_DATASELECTION_SAVE_INVALID_INPUT_PRODUCT_SELECTION_MISSING_ERROR"),
				create.getContentAsString());
	}
}
