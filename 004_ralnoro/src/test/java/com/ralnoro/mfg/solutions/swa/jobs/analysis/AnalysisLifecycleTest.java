package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.model.dto.ModelDefinitionDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisFilterService;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.jobs.core.DataSelectionJobTest;
import com.ralnoro.mfg.solutions.swa.webapp.init.dto.InitiliazationDataDTO;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** An analysis is created, run, copied and deleted through the gateway; the run submits its SAS code and the status follows the job. */
public class AnalysisLifecycleTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	static JdbcTemplate jdbc() throws Exception {
		return (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
	}

	/** A claim data selection of the user on a product of the seed, saved through the gateway and not stored as a subset. */
	static String seedDataSelection(String name) throws Exception {
		StartedWebApplication.awaitInitialised(); // its cache load would drop objects made before it
		return DataSelectionJobTest.claimSelection(name + " " + System.nanoTime(), false);
	}

	static AnalysisDTO createAnalysis(String name, String type, String dataSelectionId, AnalysisOptionDTO... options) throws Exception {
		AnalysisDTO dto = new AnalysisDTO();
		AnalysisDescriptor descriptor = new AnalysisDescriptor();
		descriptor.setName(name);
		descriptor.setType(type);
		dto.setAnalysisDescriptor(descriptor);
		dto.setAnalysisOptions(new ArrayList<>(List.of(options)));
		DataSelectionDescriptorDTO ds = new DataSelectionDescriptorDTO();
		ds.setDataSelectionId(dataSelectionId);
		dto.setDataSelectionDescriptorDTO(ds);
		return (AnalysisDTO) Gateway.call("analysisServiceClient", "saveAnalysis", dto, homeFolder());
	}

	@Test
	void createAndRunAnAnalysis() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String ds = seedDataSelection("DSW5");
		String id = createAnalysis("Pareto W5", "PARETO", ds).getAnalysisDescriptor().getId();
		assertNotNull(id);
		assertEquals("DEFINED", status(id));

		Gateway.call("analysisServiceClient", "executeAnalysis", id);
		assertEquals("COMPLETED", awaitRun(id), "the status follows the job of the run");
		assertTrue(submittedCode(id).contains("anl_driver") && submittedCode(id).contains(id), submittedCode(id));

		// a message the run left for the analysis (its SAS code writes them); a column parameter reads as the column's label
		jdbc().update("INSERT INTO ANALYSIS_MESSAGE (ANALYSIS_ID, MESSAGE_SEQUENCE_NO, MESSAGE_KEY, PARAMETERS) VALUES (?, 1, ?, ?)", id,
				"ErrorMessage.fmt.txt", "[COLUMNNAME PRODUCT_NM]");
		String messages = Gateway.post("analysisMessageServiceClient", "getAnalysisMessages", id).getContentAsString();
		assertTrue(messages.contains("Error: Product Name"), messages);

		String copy = ((Analysis) Gateway.call("analysisServiceClient", "copyAnalysis", id, "Pareto W5 copy", "/Users/mfgadmin/My Folder")).getId();
		assertEquals("DEFINED", status(copy), "the copy is a new analysis");
		Gateway.call("analysisServiceClient", "deleteAnalysis", id);
		assertEquals(0, jdbc().queryForObject("SELECT COUNT(*) FROM DOMAIN_OBJECT_META WHERE OBJECT_KEY_ID = ?", Integer.class, id));
		assertEquals(0, jdbc().queryForObject("SELECT COUNT(*) FROM ANALYSIS_MESSAGE WHERE ANALYSIS_ID = ?", Integer.class, id));
	}

	@ParameterizedTest
	@ValueSource(strings = { "DETAIL", "EXPOSURE", "FORECASTING", "GEOGRAPHIC", "MULTIVARIATE", "RELIABILITY", "STATDRIVER", "TEXTANALYSIS",
			"TIMEOFCLAIM", "TREND", "TRENDEXP", "FAILREL", "CROSSTAB", "PATH", "CLUSTER" })
	void eachTypeIsCreatedAndRun(String type) throws Exception {
		assertTrue(submittedCode(runAnalysis(type + " W5", type).getAnalysisDescriptor().getId()).contains("anl_driver"));
	}

	/** The filter criteria of an analysis on a data selection of two members hold the filter columns of both members. */
	@Test
	void filterCriteriaHoldTheColumnsOfEveryMember() throws Exception {
		AnalysisDataSelectionCriteria criteria = new AnalysisDataSelectionCriteria();
		criteria.setAnalysisFilterDataSelectionMembers(new HashSet<>());
		criteria.setAnalysisFilterColumns(new HashSet<>());
		for (String member : List.of("DS-AF-1", "DS-AF-2")) {
			AnalysisFilterDataSelectionMember dsMember = new AnalysisFilterDataSelectionMember();
			dsMember.setAnalysisId("AF-W5");
			dsMember.setDataSelectionId("DS-AF");
			dsMember.setMemberDataselectionId(member);
			criteria.getAnalysisFilterDataSelectionMembers().add(dsMember);
			AnalysisFilterColumn column = new AnalysisFilterColumn();
			column.setAnalysisId("AF-W5");
			column.setDataSelectionId(member);
			column.setVariableName("PRODUCT_NM");
			criteria.getAnalysisFilterColumns().add(column);
		}
		AnalysisFilterService service = StartedWebApplication.context().getBean("analysisFilterService", AnalysisFilterService.class);
		service.saveAnalysisFilter(criteria);
		assertEquals(2, service.getAnalysisDataSelectionCriteria("AF-W5", "DS-AF").getAnalysisFilterColumns().size());
	}

	/** On the shipped seed alone a new user gets the start-up data (the mart's last load), the TREND type and a model definition. */
	@Test
	void newUserStartsOnTheShippedSeed() throws Exception {
		StartedWebApplication.awaitInitialised(); // the start-up job fetches the library names that the refresh queries read
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		InitiliazationDataDTO start = (InitiliazationDataDTO) ((InitializationDataHolder<?>) Gateway.call("postLogonInitiliazationDataService",
				"getInitializationData")).getData();
		assertEquals(2.0E9, start.getAllSolutionsDataRefreshInformation().getDataRefreshInformations().get(0).getMartRefreshDate());
		AnalysisTypeDTO trend = (AnalysisTypeDTO) Gateway.call("analysisTypeServiceClient", "getAnalysisTypeByCode", "TREND");
		assertEquals("TREND", trend.getDefaultTemplateId());

		assertEquals("DEFINED", status(createModelDefinition("Model W19").getId()));
	}

	/** A model definition that the signed-in user creates through modelServiceClient on a new claim data selection. */
	public static AnalysisDescriptor createModelDefinition(String name) throws Exception {
		AnalysisDTO model = new AnalysisDTO();
		model.setAnalysisDescriptor(new AnalysisDescriptor());
		model.getAnalysisDescriptor().setName(name);
		model.getAnalysisDescriptor().setType("MODEL");
		model.setAnalysisOptions(new ArrayList<>());
		model.setDataSelectionDescriptorDTO(new DataSelectionDescriptorDTO());
		model.getDataSelectionDescriptorDTO().setDataSelectionId(seedDataSelection("DS " + name));
		ModelDefinitionDTO definition = new ModelDefinitionDTO();
		definition.setAnalysisDTO(model);
		return ((ModelDefinitionDTO) Gateway.call("modelServiceClient", "createModelDefinition", definition)).getAnalysisDTO().getAnalysisDescriptor();
	}

	/** An analysis of the type that mfgadmin defined and ran through the gateway; its run has completed. */
	public static AnalysisDTO runAnalysis(String name, String type, AnalysisOptionDTO... options) throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		AnalysisDTO analysis = createAnalysis(name, type, seedDataSelection("DSW5"), options);
		String id = analysis.getAnalysisDescriptor().getId();
		Gateway.call("analysisServiceClient", "executeAnalysis", id);
		assertEquals("COMPLETED", awaitRun(id), type);
		return analysis;
	}

	/** An analysis option as the definition screen sets it: its id (the parameter code) and one chosen value. */
	public static AnalysisOptionDTO option(String id, String value) throws Exception {
		AnalysisOptionDTO option = new AnalysisOptionDTO();
		option.setId(id);
		option.setName(id);
		List<AnalysisOptionValue> values = new ArrayList<>(List.of(new AnalysisOptionValue(value, value, null, null)));
		option.setPossibleValues(values);
		option.setCurrentValues(values);
		return option;
	}

	/** The SAS code that the job-execution stand-in received for the analysis's last run (its log). */
	static String submittedCode(String id) throws Exception {
		String jobId = jdbc().queryForObject("SELECT JES_JOB_ID FROM DOMAIN_OBJECT_META WHERE OBJECT_TYPE_CD = 'ANALYSIS' AND OBJECT_KEY_ID = ?",
				String.class, id);
		JobExecutionServiceInterface jes = (JobExecutionServiceInterface) StartedWebApplication.context().getBean("jobExecutionService");
		StringBuilder code = new StringBuilder();
		for (TaskResults task : jes.getJobResults(jobId).getTaskResults()) {
			task.getLog().forEach(line -> code.append(line).append('\n'));
		}
		return code.toString();
	}

	/** The user's own folder as the content tree hands it to the UI. */
	static MetadataDescriptor homeFolder() {
		MetadataDescriptor folder = new MetadataDescriptor();
		folder.setPath("/Users/mfgadmin/My Folder");
		return folder;
	}

	/** Waits until the job of the run has ended and the analysis left SUBMITTED/RUNNING. */
	static String awaitRun(String id) throws Exception {
		for (int i = 0; i < 100 && status(id).matches("SUBMITTED|RUNNING"); i++) {
			Thread.sleep(100);
		}
		return status(id);
	}

	static String status(String id) throws Exception {
		return jdbc().queryForObject("SELECT OBJECT_STATUS_CD FROM DOMAIN_OBJECT_META WHERE SOLUTION_CD = 'WRNA' "
				+ "AND OBJECT_TYPE_CD = 'ANALYSIS' AND OBJECT_KEY_ID = ?", String.class, id);
	}
}
