package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W19: the model-definition list of modelServiceClient is built from the MODEL analyses of the domain-object registry. */
class ModelOperationalisationJobTest {

	@Test
	void modelDefinitionsListTheRegisteredModelsWithTheirCreator() throws Exception {
		DomainObjectMeta model = new DomainObjectMeta();
		model.setId(new DomainObjectMetaId("WRNA", "ANALYSIS", "W19-MODEL-1"));
		model.setName("Claim scoring W19");
		model.setDescription("scores claims");
		model.setObjectSubtypeCode("MODEL");
		model.setPersistenceTypeCode("DB");
		model.setCreatedByUserId("mfgdemo");
		model.setDependsOnObjectKeyId("W19-DS-1");
		model.setDefinitionCreatedDateTime(2.1e9);
		model.setDefinitionUpdatedDateTime(2.1e9);
		DomainObjectMetaService registry = Gateway.bean("domainObjectMetaService", DomainObjectMetaService.class);
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		registry.create(model, "DEFINED");
		SecurityContextHolder.clearContext();
		try {
			String json = Gateway.call(Gateway.ADMIN, "modelServiceClient", "getAllModelDefinition").getContentAsString();
			assertTrue(json.contains("\"id\":\"W19-MODEL-1\"") && json.contains("\"name\":\"Claim scoring W19\""), json);
			assertTrue(json.contains("\"dataSelectionId\":\"W19-DS-1\"") && json.contains("\"displayName\":\"Demo User\""), json);
			assertEquals(1, json.split("W19-MODEL-1", -1).length - 1, json);
		} finally {
			StartedWebApplication.signIn("mfgdemo", "Demo123");
			DomainObjectMeta registered = registry.fetchObject("WRNA", "ANALYSIS", "W19-MODEL-1");
			registry.delete(registered, registry.lock(registered, "SUBMITTED"));
			SecurityContextHolder.clearContext();
		}
	}
}
