/*
 * Signs in as mfgdemo to create a model definition and clears that sign-in. It then lists all
 * model definitions as mfgadmin and checks the new entry's id, name, data-selection id and creator
 * display name in the returned JSON.
 */
package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** The model-definition list of modelServiceClient is built from the MODEL analyses of the domain-object registry. */
class ModelOperationalisationJobTest {

	@Test
	void modelDefinitionsListTheDefinedModelsWithTheirCreator() throws Exception {
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		AnalysisDescriptor model = AnalysisLifecycleTest.createModelDefinition("Claim scoring W19");
		// Gateway.call signs in mfgadmin itself, so mfgdemo's context is cleared here instead of
		// carried into that call.
		SecurityContextHolder.clearContext();
		String json = Gateway.call(Gateway.ADMIN, "modelServiceClient", "getAllModelDefinition").getContentAsString();
		assertTrue(json.contains("\"id\":\"" + model.getId() + "\"") && json.contains("\"name\":\"Claim scoring W19\""), json);
		assertTrue(json.contains("\"dataSelectionId\":\"" + model.getDataSelectionId() + "\"") && json.contains("\"displayName\":\"Demo User\""), json);
		// The first and last index are equal only when the id occurs once, so the model must be
		// listed exactly once.
		assertEquals(json.indexOf(model.getId()), json.lastIndexOf(model.getId()), json);
	}
}
