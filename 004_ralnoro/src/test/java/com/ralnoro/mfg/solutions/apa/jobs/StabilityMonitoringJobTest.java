/*
 * Takes a stability-monitoring project through its service via `ApaGateway`, sending arguments as
 * JSON with "@type" markers. After the definition is saved and fitted, the test writes by JDBC the
 * status, statistics and series tables that the fit and score macros would write, so that the
 * chart and score calls have data to read. It ends by unscheduling and rescheduling the project,
 * checking both the returned flag and the stored rows. A system property supplies the macro return
 * code and is cleared after each test.
 */
package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** A stability-monitoring project defined, fitted and scored (jobs to the stand-in), its fit and score charts read, unscheduled and scheduled again. */
class StabilityMonitoringJobTest {

	/**
	 * JSON form of a boxed int 1, passed as the first numeric argument of the chart calls.
	 */
	private static final String INT1 = "{\"@type\":\"int\",\"value\":1}";

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
		// Cleared so that a return code set by one test does not reach jobs run later in the same
		// JVM.
		System.clearProperty("sas.macro.sm_rc");
	}

	private static String body(String method, String... params) throws Exception {
		return ApaGateway.body("stabilityMonitoringProjectDefinitionService", method, params);
	}

	/**
	 * Wraps one item in a JSON ArrayList whose item type is built from `type`; for example,
	 * `list("ModelAssociation", "\"modelId\":1")` yields an item typed
	 * StabilityMonitoringProjectModelAssociationDTO carrying modelId 1.
	 */
	private static String list(String type, String item) {
		return "{\"@type\":\"java.util.ArrayList\",\"@items\":[{\"@type\":\"StabilityMonitoringProject" + type + "DTO\"," + item + "}]}";
	}

	@Test
	void projectIsDefinedFittedScoredAndCharted() throws Exception {
		// The id comes back as a JSON string, so its quotes are stripped before it is used in JSON
		// and SQL.
		String id = body("generateStabilityMonitoringProjectId").replace("\"", "");
		String saved = body("saveProjectDefinition", "{\"@type\":\"StabilityMonitoringProjectDefinitionDTO\",\"projectId\":\"" + id
				+ "\",\"projectName\":\"P6 pump " + id + "\",\"aggregationMethodCode\":\"AVG\",\"periodicityIntervalCode\":\"HOUR\""
				+ ",\"fitStartDateTime\":\"01/01/2026 00:00:00\",\"fitEndDateTime\":\"01/31/2026 00:00:00\",\"targetVariable\":"
				+ "{\"@type\":\"StabilityMonitoringProjectTargetVariableDTO\",\"contentId\":\"PRESSURE\",\"contentTypeCode\":\"mainSensorSource\"}"
				+ ",\"explanatoryVariables\":" + list("ExplanatoryVariable", "\"contentId\":\"TEMP\",\"contentTypeCode\":\"mainSensorSource\""
						+ ",\"associatedContentId\":\"PUMP1\",\"associatedContentType\":\"mainAssetSource\",\"isRequired\":true")
				+ ",\"modelAssociations\":" + list("ModelAssociation", "\"modelId\":1") + "}");
		System.setProperty("sas.macro.sm_rc", "0"); // the return code the fit and score macros set
		assertTrue(body("fitModels", saved).contains("\"projectStatusCode\":\"COMPLETE\""));
		// Try-with-resources closes the directory stream; a file that cannot be read counts as
		// empty text, so it only fails to match.
		try (Stream<Path> logs = Files.list(Path.of(PAMSpringBeanLocator.getConfigProvider().getCommandLogDirectoryPath(), "mfgadmin"))) {
			assertTrue(logs.filter(p -> p.getFileName().toString().startsWith("FitStabilityMonitoringProjectCommand_"))
					.map(p -> { try { return Files.readString(p); } catch (Exception e) { return ""; } })
					.anyMatch(log -> log.contains("%let sm_proj_id=" + id + ";") && log.contains("%pam_est;")));
		}
		// what the fit and score macros write: the model's fit status and statistics, its fitted and scored series
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		// Marks the model associations of this project with fit status 0 before the fit
		// information is read back.
		jdbc.update("UPDATE PAM_SM_PROJ_MODEL_ASSOC SET FIT_STATUS = 0 WHERE PROJ_ID = ?", id);
		// IF NOT EXISTS lets repeated runs share the schema, while the tables carry the project id
		// in their names, so runs do not collide.
		jdbc.execute("CREATE SCHEMA IF NOT EXISTS G_PAMSM");
		jdbc.execute("CREATE TABLE G_PAMSM." + id + "_FIT_STAT (MODEL_ID INT, STAT_NM VARCHAR(32), STAT_VALUE DOUBLE)");
		jdbc.update("INSERT INTO G_PAMSM." + id + "_FIT_STAT VALUES (1, 'RSQUARE', 0.912345), (1, 'AIC', 120.5)");
		// The fitted-history and on-demand score series get the same columns, both for model 1.
		for (String t : new String[] { "_HIST_FIT_1", "_SCORE_FIT_OD_1" }) {
			jdbc.execute("CREATE TABLE G_PAMSM." + id + t + " (TIME_ID BIGINT, ACTUAL DOUBLE, PREDICTED DOUBLE, LCL DOUBLE, UCL DOUBLE)");
		}
		jdbc.update("INSERT INTO G_PAMSM." + id + "_HIST_FIT_1 VALUES (2000000000, 41.5, 40, 35, 45)");
		// The scored point is 3600 later than the fitted one, and both time values must come back
		// unchanged as dateTime.
		jdbc.update("INSERT INTO G_PAMSM." + id + "_SCORE_FIT_OD_1 VALUES (2000003600, 47.5, 40.5, 35.5, 45.5)");

		String fit = body("getFittedProjectModelAssociationInformation", '"' + id + '"');
		// The stored 0.912345 must appear as 0.91235, so the value is rounded before it is
		// returned; the criterion names are joined in the order the rows were inserted.
		assertTrue(fit.contains("\"statName\":\"RSQUARE\",\"statValue\":0.91235") && fit.contains("\"bestFitCriterionNames\":\"RSQUARE,AIC\""), fit);
		assertTrue(body("getFittedDataPoints", '"' + id + '"', INT1).contains("\"dateTime\":2000000000,\"measureActualValue\":41.5"));
		assertTrue(body("scoreModelsOnDemand", '"' + id + '"', "{\"@type\":\"StabilityMonitoringProjectScoreInfoDTO\"}")
				.contains("\"scoringStatus\":\"SUCCESS\""));
		String scored = body("getScoredDataPoints", '"' + id + '"', INT1, "{\"@type\":\"int\",\"value\":2}");
		assertTrue(scored.contains("\"dateTime\":2000003600,\"measureActualValue\":47.5"), scored);

		// the scored project (its score row loaded with it) unscheduled and scheduled again, the DTO's score settings stored on that row
		for (String[] schedule : new String[][] { { "unScheduleProjectFromScoring", "3", "false" }, { "scheduleProjectForScoring", "5", "true" } }) {
			// Each pass sends a definition with one score row at running mode 2, with period count
			// 3 when unscheduling and 5 when scheduling, and expects the matching flag in the
			// reply.
			assertTrue(body(schedule[0], "{\"@type\":\"StabilityMonitoringProjectDefinitionDTO\",\"projectId\":\"" + id + "\",\"scoringInformation\":"
					+ list("ScoreInfo", "\"runningMode\":2,\"periodCount\":" + schedule[1] + ",\"periodInterval\":\"DAY\",\"scoringStatus\":\"SUCCESS\"") + "}")
					.contains("\"isScheduledFlag\":" + schedule[2]));
			// The query returns whether both the project flag and the mode-2 score row match the
			// values sent; the method name is the failure message.
			assertTrue(jdbc.queryForObject("SELECT P.IS_SCHEDULED_FLG = ? AND S.PERIOD_COUNT = ? FROM PAM_SM_PROJ P JOIN PAM_SM_PROJ_SCORE_INFO S "
					+ "ON S.PROJ_ID = P.PROJ_ID AND S.RUNNING_MODE = 2 WHERE P.PROJ_ID = ?", Boolean.class, Boolean.valueOf(schedule[2]), Integer.valueOf(schedule[1]), id), schedule[0]);
		}
	}
}
