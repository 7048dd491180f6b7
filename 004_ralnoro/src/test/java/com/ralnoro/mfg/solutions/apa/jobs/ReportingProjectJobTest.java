package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.services.information.MetadataStore;

/** The stages of the Custom Analyses folder listed, a reporting project defined, a stage run, its log read and its saved prompts opened again. */
class ReportingProjectJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private static String body(String method, String... params) throws Exception {
		return ApaGateway.body("reportingProjectDefinitionService", method, params);
	}

	private static String field(String json, String name) {
		return json.replaceAll("(?s).*\"" + name + "\":\"([^\"]*)\".*", "$1");
	}

	@Test
	void stageIsListedDefinedRunAndItsLogRead() throws Exception {
		String sp = "SBIP://METASERVER/Products/SAS Quality Analytic Suite/Custom Analyses/Tag Summary(StoredProcess)";
		assertTrue(body("getListOfStoredProcessForNewDefinition", body("getRootSASFolderForReportingProjects")).contains(sp));
		String id = body("generateProjectId").replace("\"", "");
		String def = "{\"@type\":\"ReportingProjectDefinitionDTO\",\"projectDefinitionId\":\"" + id + "\",\"projectDefinitionName\":\"P5 tags " + id + "\"}";
		body("saveReportingProjectDefinition", def);
		// the rule's own answer (an error without a code) reaches the client
		var again = ApaGateway.call("reportingProjectDefinitionService", "saveReportingProjectDefinition", def);
		assertTrue(again.getStatus() == 400 && again.getContentAsString().contains("with the same name"), again.getContentAsString());
		String prompt = body("getStoredProcessPromptXml", '"' + sp + '"', "{\"@type\":\"int\",\"value\":1}", '"' + id + '"');
		// the report the stored process publishes to the content server (no SAS server runs here)
		MetadataStore.get().create("File", "index.html", MetadataStore.get().byPath("/Content/" + id + "/TagSummary", true))
				.setAttribute("Modified", "1700000000000");
		String stage = body("runStage", '"' + sp + '"', "{\"@type\":\"ReportingProjectStageDTO\",\"reportingProjectDefintionId\":\""
				+ id + "\",\"promptId\":\"" + field(prompt, "internalId") + "\",\"stageName\":\"Tag Summary\"}", "false");
		assertTrue(stage.contains("\"stageStatusCode\":\"COMPLETE\",") && stage.contains("\"stageReportModifiedDateTime\":1700000000000"), stage);
		String log = body("getLogContents", "\"mfgadmin\"", '"' + field(stage, "runCommandId") + '"');
		assertTrue(log.contains("stored process /Products/SAS Quality Analytic Suite/Custom Analyses/Tag Summary") && log.contains("pam_projectID=" + id), log);
		String saved = body("getSavedStagePromptObject", '"' + id + '"', '"' + sp + '"', "{\"@type\":\"int\",\"value\":1}");
		// the stage opened again for editing keeps the lists of its saved prompts that are missing or in error
		assertTrue(saved.contains("\"missingPromptDefinitionList\":{\"@type\":\"java.util.ArrayList\"},\"errorPromptDefinitionList\":{\"@type\":\"java.util.ArrayList\"}"), saved);
	}

	@Test
	void newDefinitionIsSavedAndFinished() throws Exception {
		String id = body("generateProjectId").replace("\"", "");
		String def = "{\"@type\":\"ReportingProjectDefinitionDTO\",\"projectDefinitionId\":\"" + id + "\",\"projectDefinitionName\":\"P5 finish " + id + "\"}";
		body("saveAndFinishReportingProjectDefinition", def, "{\"@type\":\"java.util.ArrayList\",\"@items\":[]}", "false");
		assertTrue(body("getAllProjectDefintions").contains("\"projectDefinitionId\":\"" + id + "\""));
	}
}
