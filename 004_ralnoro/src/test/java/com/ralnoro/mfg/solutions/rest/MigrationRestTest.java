/*
 * Writes a migration package as CSV files in a temporary folder, one file per entry of `PACKAGE`,
 * named after the lower-cased table name plus ".csv". Entries at even indexes are table names, and
 * each is followed by its header and rows. Through the gateway as the demo user, the tests first
 * read the package's contents and then pass that answer back, with the same import information, to
 * migrate it. They then check the results through services and the /migration REST pages. The
 * chained-values test reuses only the headers of `PACKAGE` with rows of its own plus one extra
 * table. The guest is refused with a 403 page on every migration path tried.
 */
package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.MigrationServiceCore;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * The migration service reads and migrates a package made of CSV files (the libref MIGR names its folder): a project
 * and a simple data selection (its product and claim members) are migrated; the analysis on them stops at its type, which
 * the refusing licence leaves out. Then /migration/status, /migration/log/{id} and /migration/status/clear report it; a
 * user without the migration action is refused.
 */
class MigrationRestTest {

	/** The package tables as the readers require them: name, header row (with the SQL type of numeric columns) and rows. */
	private static final String[] PACKAGE = { "PROJECT_ID_PKG", "ID,NAME,DESCR,AUTHOR,CRT_DATE INTEGER\nP18,Claims project 18,From release 5,mfgdemo,1900000000\n"
			+ "P19,Orphan project 19,Author left,nosuchuser,1900000000",
			"ANALYSIS_INSTANCE_PARAM_PKG", "INSTANCE_ID,PARAM_CD,PARAM_VALUE_TXT\nA18,PARETO_SORT_ORDER,ASCENDING",
			"ANALYSIS_INSTANCE_PKG", "INSTANCE_ID,PARENT_INSTANCE_ID,SOLUTION_CD,TEMPLATE_ID,ANALYSIS_TYPE_CD,INSTANCE_NM,INSTANCE_DESC,DATA_SELECTION_TYPE_CD,"
					+ "DATA_SELECTION_ID,SUBSET_GROUP_NM,BATCH_SETTING_CD\nA18,,WRNA,,PARETO,Pareto 18,Pareto of release 5,SIMPLE,DS18,,",
			"PROJECT_NODE_PKG", "PROJECTID,DEFID\nP18,A18",
			"DOMAIN_OBJECT_META_PKG", "DOMAIN_OBJ_KEY_ID,DOMAIN_OBJ_NM,DOMAIN_OBJ_SUBTYPE_CD,CREATED_BY_USERID,DEFINITION_CREATED_DTTM INTEGER,DOMAIN_OBJ_TYPE_CD\n"
					+ "DS18,Claims selection 18,SIMPLE,mfgdemo,1900000000,DATA_SELECTION\nA18,Pareto 18,PARETO,mfgdemo,1900000000,ANALYSIS",
			"DATA_SEL_PKG", "DATA_SEL_ID,DATA_SEL_TYPE_CD,COMPONENT_NM,PERSIST_SUBSET_FLG,BATCH_SETTING_CD,DATA_SEL_CREATION_TYPE_CD\nDS18,SIMPLE,,,,USER\nDS18P,,PRODUCT,,,\nDS18E,,CLAIM,,,",
			"DATA_SEL_FILTER_PKG", "DATA_SEL_ID,DSFILTER_COLUMN_NM,DSFILTER_OPERATOR_CD,DSFILTER_VALUE_TXT,IS_LONG_VALUE_LIST_FLG,DSFILTER_EXCLUDE_FLG\nDS18P,PRODUCT_NM,IN,Widget 18,,\nDS18E,,,,,",
			"CHILD_FILTER_PKG", "CHILD_ID,DSFILTER_COLUMN_NM,QUERYGROUP_INDEX INTEGER,DSFILTER_OPERATOR_CD,DSFILTER_VALUE_TXT,IS_LONG_VALUE_LIST_FLG,"
					+ "UI_DISPLAY INTEGER,DSMART_COLUMN_NM",
			"DATA_SEL_MEMBER_PKG", "DATA_SEL_ID,MEMBER_DATA_SEL_ID\nDS18,DS18P\nDS18,DS18E",
			"DATA_SEL_COLUMN_PKG", "DATA_SEL_ID,VARIABLE_NM",
			"CHILD_FILTER_VALUE_PKG", "CHILD_ID,DSFILTER_COLUMN_NM,QUERYGROUP_INDEX INTEGER,DSFILTER_OPERATOR_CD,DSFILTER_VALUE_TXT,CHAIN_NO_VALUE INTEGER,"
					+ "CHILD_LEVEL_NUM INTEGER" };

	/**
	 * Wraps the package folder in the JSON parameter the gateway expects, with both dates -1.0 and
	 * content types ALL.
	 */
	private static String importInformation(File folder) {
		return "{\"@type\":\"Param\",\"value\":{\"@type\":\"ImportInformationDTO\",\"importPackageLocation\":\"" + folder.getPath()
				+ "\",\"importFromDate\":-1.0,\"importToDate\":-1.0,\"importContentTypes\":{\"@type\":\"java.util.ArrayList\",\"@items\":[\"ALL\"]}}}";
	}

	/**
	 * Signs in before every gateway call, so each call runs as the given user.
	 */
	private static String gateway(String user, String password, String method, String params) throws Exception {
		StartedWebApplication.signIn(user, password);
		return StartedWebApplication.callGateway("migrationServiceClient", method, params).getContentAsString();
	}

	/** A long value list (IS_LONG_VALUE_LIST_FLG 1) kept in two chained rows of DATA_SEL_FILTER_VALUE_PKG migrates with the values of both. */
	@Test
	void longFilterValueListInChainedRowsMigratesWhole() throws Exception {
		File folder = Files.createTempDirectory("migration-chained").toFile();
		// Rows start with "\n" so they land on new lines after the header written below; tables
		// not in this map get a header and no rows.
		Map<String, String> rows = Map.of("DOMAIN_OBJECT_META_PKG", "\nDS21,Chained selection 21,SIMPLE,mfgdemo,1900000000,DATA_SELECTION",
				"DATA_SEL_PKG", "\nDS21,SIMPLE,,,,USER\nDS21P,,PRODUCT,,,\nDS21E,,CLAIM,,,", "DATA_SEL_MEMBER_PKG", "\nDS21,DS21P\nDS21,DS21E",
				"DATA_SEL_FILTER_PKG", "\nDS21P,PRODUCT_NM,IN,,1,\nDS21E,,,,,");
		for (int i = 0; i < PACKAGE.length; i += 2) {
			// Keeps only the header line of each table and renames "_LIST_FLG" to "_LIST_FLG
			// VARCHAR". DATA_SEL_FILTER_PKG, for example, gets IS_LONG_VALUE_LIST_FLG VARCHAR
			// before its row DS21P,PRODUCT_NM,IN,,1.
			Files.writeString(new File(folder, PACKAGE[i].toLowerCase() + ".csv").toPath(), PACKAGE[i + 1].split("\n")[0].replace("_LIST_FLG", "_LIST_FLG VARCHAR") + rows.getOrDefault(PACKAGE[i], "") + "\n");
		}
		// The two rows share DS21P and PRODUCT_NM and are chained by CHAIN_NUM_NO 1 and 2. The
		// first value is quoted to keep its trailing comma inside the field, and the assertion
		// below expects items "Widget A" and "Widget B" without it.
		Files.writeString(new File(folder, "data_sel_filter_value_pkg.csv").toPath(),
				"DATA_SEL_ID,CHAIN_NUM_NO INTEGER,DSFILTER_COLUMN_NM,DSFILTER_VALUE_TXT\nDS21P,1,PRODUCT_NM,\"Widget A,\"\nDS21P,2,PRODUCT_NM,Widget B\n");
		// The contents answer is passed back unchanged as the first parameter of
		// `migrateContents`, together with the same import information.
		String contents = gateway(RestApplication.DEMO, "Demo123", "getMigrationContentsInformation", importInformation(folder));
		gateway(RestApplication.DEMO, "Demo123", "migrateContents", "{\"@type\":\"Param\",\"value\":" + contents + "}," + importInformation(folder));
		// No sign-in here: the selection is read in the session left by the last gateway call.
		String selection = StartedWebApplication.callGateway("dataSelectionServiceClient", "getSimpleDataSelection", "{\"@type\":\"Param\",\"value\":\"DS21\"}")
				.getContentAsString();
		assertTrue(selection.contains("\"@items\":[\"Widget A\",\"Widget B\"]"), selection);
	}

	@Test
	void logAndClearRefusedWithoutMigrationAction() throws Exception {
		for (String path : new String[] { "/migration/log/P19", "/migration/status/clear" }) {
			String refused = RestApplication.rest(RestApplication.GUEST, "GET", path, "text/html").getContentAsString();
			// Both paths answer the guest with an error page whose text carries code 403.
			assertTrue(refused.contains("Error code 403") && refused.contains("mfgguest user does not have priviledges"), path + ": " + refused);
		}
	}

	@Test
	void packageMigratedThenStatusLogAndClearForGrantedUserAndRefusalWithoutMigrationAction() throws Exception {
		File folder = Files.createTempDirectory("migration-package").toFile();
		for (int i = 0; i < PACKAGE.length; i += 2) {
			// Writes every table of `PACKAGE` in full, with a trailing line break after its last
			// row.
			Files.writeString(new File(folder, PACKAGE[i].toLowerCase() + ".csv").toPath(), PACKAGE[i + 1] + "\n");
		}
		String contents = gateway(RestApplication.DEMO, "Demo123", "getMigrationContentsInformation", importInformation(folder));
		// P19 is listed among the contents even though its migration fails later.
		assertTrue(contents.contains("\"contentName\":\"Claims project 18\"") && contents.contains("\"contentId\":\"P19\""), contents);
		gateway(RestApplication.DEMO, "Demo123", "migrateContents", "{\"@type\":\"Param\",\"value\":" + contents + "}," + importInformation(folder));
		List<WarrantyProject> projects = RestApplication.bean("projectsService", ProjectsService.class).getProjectsForUser(RestApplication.DEMO);
		// Migrated projects are renamed with "_" and their package id appended, so "Claims project
		// 18" becomes "Claims project 18_P18".
		assertTrue(projects.stream().anyMatch(project -> "Claims project 18_P18".equals(project.getName()) && "From release 5".equals(project.getDesc())), String.valueOf(projects));

		String selection = StartedWebApplication.callGateway("dataSelectionServiceClient", "getSimpleDataSelection", "{\"@type\":\"Param\",\"value\":\"DS18\"}")
				.getContentAsString();
		// The selection gets the same kind of suffix, keeps the product filter value "Widget 18"
		// and has a member whose component is CLAIM.
		assertTrue(selection.contains("\"dataSelectionName\":\"Claims selection 18_DS18\"") && selection.contains("\"@items\":[\"Widget 18\"]")
				&& selection.contains("\"componentName\":\"CLAIM\""), selection);
		String status = RestApplication.rest(RestApplication.DEMO, "GET", "/migration/status", "text/html").getContentAsString();
		// The status row cells are id, name, type, subtype (NA for projects), outcome and owner;
		// P19's ERROR is shown in red.
		assertTrue(status.contains("<td>P18</td><td>Claims project 18</td><td>PROJECT</td><td>NA</td><td>MIGRATED</td><td>mfgdemo</td>")
				&& status.contains("<td>P19</td><td>Orphan project 19</td><td>PROJECT</td><td>NA</td><td><font color='red'>ERROR</font></td>"), status);
		// the analysis passes its project, definition and data selection but finds no options: only licensed analysis types have them
		String analysisLog = RestApplication.rest(RestApplication.DEMO, "GET", "/migration/log/A18", "text/html").getContentAsString();
		// The data selection migrates, while the analysis log reports the PARETO type as invalid.
		assertTrue(status.contains("<td>DS18</td><td>Claims selection 18</td><td>DATA_SELECTION</td><td>SIMPLE</td><td>MIGRATED</td>")
				&& analysisLog.contains("Invalid analysis type: AnalysisTypeDTO [typeCode=PARETO"), status + analysisLog);
		String log = RestApplication.rest(RestApplication.DEMO, "GET", "/migration/log/P19", "text/html").getContentAsString();
		// The log page escapes the apostrophes around the owner name as &#39;.
		assertTrue(log.contains("Reason: Content owner name &#39;nosuchuser&#39; is invalid"), log);
		String unknownLog = RestApplication.rest(RestApplication.DEMO, "GET", "/migration/log/NO-SUCH-OBJECT", "text/html").getContentAsString();
		// An id with no log gets the bundle's no-log message, formatted through
		// ErrorMessage.fmt.txt.
		assertTrue(unknownLog.contains(MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt"), RB.getStringResource("MigrationObjectNoLog.txt"))), unknownLog);
		String cleared = RestApplication.rest(RestApplication.DEMO, "GET", "/migration/status/clear", "text/html").getContentAsString();
		// No "{0}" may remain in the page, proving the placeholder in the message was filled.
		assertTrue(cleared.contains(RB.getStringResource("MigrationSuccessClearLog.txt")) && !cleared.contains("{0}"), cleared);
		assertTrue(!RestApplication.rest(RestApplication.DEMO, "GET", "/migration/status", "text/html").getContentAsString().contains("P18"));
		// After the clear, the status page no longer lists P18 and the core service holds no
		// migration log.
		assertNull(RestApplication.bean("migrationServiceCore", MigrationServiceCore.class).getMigrationLog());

		// With one table file removed, reading the package reports an invalid format and names the
		// missing DATA_SEL_PKG.
		new File(folder, "data_sel_pkg.csv").delete();
		String badPackage = gateway(RestApplication.DEMO, "Demo123", "getMigrationContentsInformation", importInformation(folder));
		assertTrue(badPackage.contains("SWA_MIGRATION_INVALID_PACKAGE_FORMAT") && badPackage.contains("DATA_SEL_PKG"), badPackage);
		String refused = RestApplication.rest(RestApplication.GUEST, "GET", "/migration/status", "text/html").getContentAsString();
		// The status page refusal names the whole of migration rather than a single action.
		assertTrue(refused.contains("Error code 403") && refused.contains("mfgguest user does not have priviledges to access any migration related functionality"), refused);
	}
}
