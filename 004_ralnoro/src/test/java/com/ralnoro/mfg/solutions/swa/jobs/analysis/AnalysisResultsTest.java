package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SearchOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.jobs.admin.SecurityAdministrationJobTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** Result rows of a run analysis, seeded in the output library, come back from its type's reader with labels and formats. */
class AnalysisResultsTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	/** A run (completed) analysis of the type whose output table (prefix + id) in G_WRNAOUT holds the rows. */
	static AnalysisDTO completedWithRows(String type, String tablePrefix, String columns, String rows) throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis(type + " W6", type);
		seed(tablePrefix + analysis.getAnalysisDescriptor().getId(), columns, rows);
		return analysis;
	}

	static void seed(String table, String columns, String rows) throws Exception {
		AnalysisLifecycleTest.jdbc().execute("CREATE SCHEMA IF NOT EXISTS G_WRNAOUT");
		AnalysisLifecycleTest.jdbc().execute("CREATE TABLE G_WRNAOUT." + table + " (" + columns + ")");
		AnalysisLifecycleTest.jdbc().update("INSERT INTO G_WRNAOUT." + table + " VALUES " + rows);
	}

	@Test
	void paretoReaderReturnsTheRowsWithLabels() throws Exception {
		AnalysisDTO analysis = completedWithRows("PARETO", "PARETO_OUTPUT_", "PRODUCT_NM VARCHAR(64), PRODUCTION_DT DOUBLE, \"_FREQ_\" DOUBLE, \"_CMPCT_\" DOUBLE",
				"('Pump W6', 22000, 30, 0.75), ('Valve W6', 22100, 10, 1)");
		MockHttpServletResponse response = Gateway.post("paretoAnalysisServiceClient", "fetchAnalysisResult", analysis);
		String json = response.getContentAsString();
		assertEquals(200, response.getStatus(), json);
		assertTrue(json.contains("Pump W6") && json.contains("Valve W6"), json);
		assertTrue(json.contains("Product Name") && json.contains("Production Date"), "labels of the table metadata: " + json);
		assertTrue(json.contains("DATE9."), "format of the table metadata: " + json);
	}

	/** The geographic reader joins the output rows to the location coordinates by the analysis's reporting variable. */
	@Test
	void geographicReaderJoinsTheCoordinates() throws Exception {
		AnalysisDTO analysis = completedWithRows("GEOGRAPHIC", "GEOGRAPHIC_OUTPUT_", "STATE_CD VARCHAR(8), CLAIM_CNT DOUBLE", "('W6', 12)");
		AnalysisLifecycleTest.jdbc().update("MERGE INTO G_MFGAPP.GEOGRAPHIC_COORDINATES KEY (LOCATION_CD) VALUES ('W6', 'State W6', 35.25, -79.5)");
		String json = fetch("geographicAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "STATE_CD"),
				AnalysisLifecycleTest.option("analysisVar", "CLAIM_CNT"));
		assertTrue(json.contains("State W6") && json.contains("35.25") && json.contains("12"), json);
	}

	/** A result column that no table metadata describes takes the configured default format of its data type. */
	@Test
	void detailReaderGivesAnUndescribedColumnTheDefaultFormat() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("DETAIL W6 format", "DETAIL");
		seed("DETAIL_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3)");
		TableMetadata metadata = (TableMetadata) Gateway.call("detailAnalysisServiceClient", "fetchAnalysisResultMetadata", analysis);
		assertEquals("COMMA12.2", metadata.getColumnMetadata("CLAIM_CNT").getFormat());
	}

	/** A read of an output table with group-by and order-by columns groups before it orders, so the database runs it. */
	@Test
	void groupedAndOrderedReadRuns() throws Exception {
		seed("GROUPED_W6", "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3), ('Valve W6', 4), ('Pump W6', 5)");
		String sql = CommonUtil.getSql("G_WRNAOUT", "GROUPED_W6", null, new String[] { "SUM(CLAIM_CNT)" }, new String[] { "PRODUCT_NM" },
				new String[] { "PRODUCT_NM" });
		assertEquals(List.of(8.0, 4.0), AnalysisLifecycleTest.jdbc().queryForList(sql, Double.class));
	}

	/** The detail reader pages its output table through the table service. */
	@Test
	void detailReaderPagesTheRows() throws Exception {
		AnalysisDTO analysis = completedWithRows("DETAIL", "DETAIL_OUTPUT_", "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3), ('Valve W6', 4)");
		String json = firstPage("detailAnalysisServiceClient", Gateway.call("detailAnalysisServiceClient", "fetchAnalysisResultMetadata", analysis));
		assertTrue(json.contains("Pump W6") && json.contains("Valve W6") && json.contains("Product Name"), json);
	}

	/** A not-equal filter of two words on a character column leaves out the rows of both words. */
	@Test
	void detailReaderFiltersOutTheNotEqualWords() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("DETAIL W6 filter", "DETAIL");
		seed("DETAIL_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3), ('Valve W6', 4), ('Hose W6', 5)");
		TableMetadata metadata = (TableMetadata) Gateway.call("detailAnalysisServiceClient", "fetchAnalysisResultMetadata", analysis);
		TableFilterDTO filter = new TableFilterDTO();
		filter.addColumnSearchEntry(metadata.getColumnMetadata("PRODUCT_NM"), SearchOptionDTO.NOT_EQUAL_TO, new ArrayList<>(List.of("Pump W6", "Valve W6")));
		String json = firstPage("detailAnalysisServiceClient", metadata, filter);
		assertTrue(json.contains("Hose W6") && !json.contains("Pump W6") && !json.contains("Valve W6"), json);
	}

	/** A greater-than filter on a numeric column and a contains filter on a character column keep the rows that meet both. */
	@Test
	void detailReaderFiltersByANumberAndAWord() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("DETAIL W6 two filters", "DETAIL");
		seed("DETAIL_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3), ('Valve W6', 4), ('Hose W6', 5)");
		TableMetadata metadata = (TableMetadata) Gateway.call("detailAnalysisServiceClient", "fetchAnalysisResultMetadata", analysis);
		TableFilterDTO filter = new TableFilterDTO();
		filter.addColumnSearchEntry(metadata.getColumnMetadata("CLAIM_CNT"), SearchOptionDTO.GREATER_THAN, new ArrayList<>(List.of("3.5")));
		filter.addColumnSearchEntry(metadata.getColumnMetadata("PRODUCT_NM"), SearchOptionDTO.CONTAINS_ONE_OR_MORE_WORDS, new ArrayList<>(List.of("hose")));
		String json = firstPage("detailAnalysisServiceClient", metadata, filter);
		assertTrue(json.contains("Hose W6") && !json.contains("Valve W6") && !json.contains("Pump W6"), json);
	}

	/** The summary-tables reader finds the table of the chosen reporting variables through its META table, then pages it. */
	@Test
	void summaryTablesReaderPagesTheTableOfTheChosenVariables() throws Exception {
		AnalysisDTO analysis = completedWithRows("CROSSTAB", "CROSSTAB_META_", "NAME VARCHAR(32)", "('PRODUCT_NM')");
		seed("CROSSTAB_V1_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3)");
		Object metadata = Gateway.call("summaryTablesAnalysisServiceClient", "fetchAnalysisResultMetadata", analysis,
				AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM").getCurrentValues());
		String json = firstPage("summaryTablesAnalysisServiceClient", metadata);
		assertTrue(json.contains("Pump W6") && json.contains("Product Name"), json);
	}

	/** The filter information counts the distinct values of each filter variable in its table, not its rows. */
	@Test
	void summaryTablesFilterInformationCountsDistinctValues() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("CROSSTAB W6 filter", "CROSSTAB");
		seed("CROSSTAB_META_" + analysis.getAnalysisDescriptor().getId(), "NAME VARCHAR(32)", "('PRODUCT_NM')");
		seed("CROSSTAB_V1_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), CLAIM_CNT DOUBLE", "('Pump W6', 3), ('Pump W6', 4), ('Valve W6', 1)");
		String json = Gateway.post("summaryTablesAnalysisServiceClient", "fetchReportingVariableFilterInformation", analysis).getContentAsString();
		assertTrue(json.contains("\"distinctCount\":2"), json);
	}

	/** The cluster reader lists the values of the grouping variable and reads the clusters of one group. */
	@Test
	void clusterReaderReadsTheClustersOfAGroup() throws Exception {
		AnalysisDTO analysis = completedWithRows("CLUSTER", "CLUSTER_OUTPUT_", "CLUSBYVAR VARCHAR(16), CLUS_ID DOUBLE, PRODUCT_NM VARCHAR(64)",
				"('East', 1, 'Pump W6'), ('West', 1, 'Valve W6')");
		analysis.setAnalysisOptions(new ArrayList<>(List.of(AnalysisLifecycleTest.option("byVar", "PRODUCT_NM"))));
		String groups = Gateway.post("clusterAnalysisServiceClient", "getGroupVaribleValues", analysis).getContentAsString();
		assertTrue(groups.contains("East") && groups.contains("West"), groups);
		String json = Gateway.post("clusterAnalysisServiceClient", "fetchAnalysisResult", analysis, "West").getContentAsString();
		assertTrue(json.contains("Valve W6") && !json.contains("Pump W6"), json);
	}

	/** The reliability reader reads its probability plot and distribution tables; the confidence level labels the limits. */
	@Test
	void reliabilityReaderLabelsTheLimitsWithTheConfidence() throws Exception {
		AnalysisDTO analysis = completedWithRows("RELIABILITY", "RELIABILITY_OUTPUT_", "PRODUCT_NM VARCHAR(64), PROB DOUBLE", "('Pump W6', 0.25)");
		seed("RELIABILITY_DISTINFO_" + analysis.getAnalysisDescriptor().getId(), "PARAMETER VARCHAR(16), LOWER DOUBLE", "('Shape W6', 1.5)");
		String json = fetch("reliabilityAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("confidence", "0.95"));
		assertTrue(json.contains("Pump W6") && json.contains("Shape W6") && json.contains("(95%)"), json);
	}

	/** The text reader reads the clusters and, for each, the profile rows of the reporting variables. */
	@Test
	void textReaderReadsTheClusterProfiles() throws Exception {
		AnalysisDTO analysis = completedWithRows("TEXTANALYSIS", "TEXTANALYSIS_C_", "\"_CLUSTER_\" VARCHAR(8), TERMS VARCHAR(64)", "('1', 'leak W6')");
		seed("TEXTANALYSIS_P_" + analysis.getAnalysisDescriptor().getId(), "\"_CLUSTER_\" VARCHAR(8), VARIABLE VARCHAR(32), LEVEL_TXT VARCHAR(64)",
				"('1', 'PRODUCT_NM', 'Pump W6')");
		String json = fetch("textAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"));
		assertTrue(json.contains("leak W6") && json.contains("ClusterProfileDTO") && json.contains("Pump W6"), json);
	}

	/** The path reader turns its output rows into the links and nodes of a Sankey diagram, with the final table as its grid. */
	@Test
	void pathReaderBuildsTheSankeyDiagram() throws Exception {
		AnalysisDTO analysis = completedWithRows("PATH", "PATH_OUTPUT_", "PATH VARCHAR(32), \"COUNT\" DOUBLE, SUPPORT DOUBLE, CONF DOUBLE, "
				+ "FROM_CD VARCHAR(16), TO_CD VARCHAR(16), OPER_ID VARCHAR(8), PATH_ID VARCHAR(8)", "('Paint>Weld', 4, 0.5, 0.8, 'Paint W6', 'Weld W6', '10', 'P1')");
		seed("PATH_FINAL_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "PATH VARCHAR(32), \"COUNT\" DOUBLE", "('Paint W6>Weld W6', 4)");
		String json = fetch("pathAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("STAT", "MEAN"));
		assertTrue(json.contains("SankeyDiagramElementDTO") && json.contains("Weld W6") && json.contains("Paint W6>Weld W6"), json);
	}

	/** The statistical-drivers reader charts each chosen reporting variable, its values labelled as that variable, and lists the importance. */
	@Test
	void statDriverReaderChartsTheReportingVariables() throws Exception {
		AnalysisDTO analysis = completedWithRows("STATDRIVER", "STATDRIVER_OUTPUT_", "VAR_NAME VARCHAR(32), \"VALUE\" VARCHAR(64), PCT DOUBLE",
				"('PRODUCT_NM', 'Pump W6', 0.6), ('PLANT_NM', 'Plant W6', 0.4)");
		seed("STATDRIVER_IMPLIST_" + analysis.getAnalysisDescriptor().getId(), "VAR_NAME VARCHAR(32), IMPORTANCE DOUBLE", "('PRODUCT_NM', 0.75)");
		String json = fetch("statDriverAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"));
		assertTrue(json.contains("ReportingVariableChartDTO") && json.contains("Pump W6") && !json.contains("Plant W6") && json.contains("0.75"), json);
	}

	/** A column of the importance list that the user may not see is reported with the result as restricted. */
	@Test
	void statDriverReaderReportsTheRestrictedColumnsOfItsTables() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("STATDRIVER W6 restricted", "STATDRIVER");
		seed("STATDRIVER_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "VAR_NAME VARCHAR(32), \"VALUE\" VARCHAR(64), PCT DOUBLE",
				"('PRODUCT_NM', 'Pump W6', 0.6)");
		seed("STATDRIVER_IMPLIST_" + analysis.getAnalysisDescriptor().getId(), "VAR_NAME VARCHAR(32), IMPORTANCE DOUBLE, PRODUCT_ID VARCHAR(16)",
				"('PRODUCT_NM', 0.75, 'P-W6')");
		DataSecurityAttributeFilter filter = SecurityAdministrationJobTest.definedFilter("mfgadmin", "PRODUCT_ID", "P-W6");
		try {
			StartedWebApplication.invokeGateway("swaDataSecurityAttributeFilterConsumingService", "evictAllDataSecurityAttributeFilters");
			String json = fetch("statDriverAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"));
			assertTrue(json.contains("\"name\":\"PRODUCT_ID\"") && json.contains("0.75"), json);
		} finally {
			SecurityAdministrationJobTest.deleteFilter(filter);
			StartedWebApplication.invokeGateway("swaDataSecurityAttributeFilterConsumingService", "evictAllDataSecurityAttributeFilters");
		}
	}

	/** The multivariate reader reads the importance list, leaf nodes and node paths of the chosen reporting variables. */
	@Test
	void multivariateReaderReadsTheDecisionTree() throws Exception {
		AnalysisDTO analysis = completedWithRows("MULTIVARIATE", "MULTIVARIATE_IMPLIST_", "VAR_NAME VARCHAR(32), IMPORTANCE DOUBLE", "('PRODUCT_NM', 0.75)");
		String id = analysis.getAnalysisDescriptor().getId();
		seed("MULTIVARIATE_NODE_" + id, "LEAF DOUBLE, CLAIMRATE DOUBLE", "(4, 0.125)");
		seed("MULTIVARIATE_PATH_" + id, "LEAF DOUBLE, VAR_NAME VARCHAR(32), VALUE_TXT VARCHAR(64)", "(4, 'PRODUCT_NM', 'Pump W6')");
		String json = fetch("multivariateAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"));
		assertTrue(json.contains("0.75") && json.contains("0.125") && json.contains("Pump W6"), json);
	}

	/** The multivariate reader's importance list and node paths hold only the chosen reporting variables. */
	@Test
	void multivariateReaderLeavesOutOtherVariables() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("MULTIVARIATE W6 chosen", "MULTIVARIATE");
		String id = analysis.getAnalysisDescriptor().getId();
		seed("MULTIVARIATE_IMPLIST_" + id, "VAR_NAME VARCHAR(32), IMPORTANCE DOUBLE", "('PRODUCT_NM', 0.75), ('PLANT_NM', 0.25)");
		seed("MULTIVARIATE_NODE_" + id, "LEAF DOUBLE, CLAIMRATE DOUBLE", "(4, 0.125)");
		seed("MULTIVARIATE_PATH_" + id, "LEAF DOUBLE, VAR_NAME VARCHAR(32), VALUE_TXT VARCHAR(64)", "(4, 'PRODUCT_NM', 'Pump W6'), (4, 'PLANT_NM', 'Plant W6')");
		String json = fetch("multivariateAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"));
		assertTrue(json.contains("Pump W6") && !json.contains("Plant W6") && !json.contains("0.25"), json);
	}

	/** The event-forecast reader reads the forecast, its options (naming the prediction column), the model graphs and the fit statistics. */
	@Test
	void eventForecastReaderReadsTheForecast() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("FORECASTING W6", "FORECASTING");
		String id = analysis.getAnalysisDescriptor().getId();
		seed(id + "_FCST_FORECAST", "FCST_TIME DOUBLE, PRED DOUBLE", "(1, 42.5)");
		seed(id + "_FCST_OPTIONS", "\"name\" VARCHAR(32), \"valuec\" VARCHAR(32), \"valuen\" DOUBLE", "('FORECAST_PRED', 'PRED', NULL)");
		seed(id + "_FCST_MODELGRAPHS", "FCST_TIME DOUBLE, CUM_Y DOUBLE", "(1, 3.5)");
		seed("FORECASTING_FCSTGOF_" + id, "STATISTIC VARCHAR(32), STAT_VALUE DOUBLE", "('AIC W6', 12.5)");
		String json = fetch("eventForecastAnalysisServiceClient", analysis, AnalysisLifecycleTest.option("analysisVar", "PRODUCT_ID"));
		assertTrue(json.contains("42.5") && json.contains("\"predictionColumnName\":\"PRED\"") && json.contains("AIC W6"), json);
	}

	/** The result the type's reader fetches for the analysis, with the options the definition screen set. */
	private static String fetch(String destination, AnalysisDTO analysis, AnalysisOptionDTO... options) throws Exception {
		analysis.setAnalysisOptions(new ArrayList<>(List.of(options)));
		return Gateway.post(destination, "fetchAnalysisResult", analysis).getContentAsString();
	}

	/** The first page of a paged result table, as the table view asks for it with the metadata the reader gave. */
	private static String firstPage(String destination, Object metadata) throws Exception {
		return firstPage(destination, metadata, null);
	}

	private static String firstPage(String destination, Object metadata, TableFilterDTO filter) throws Exception {
		PageTableRequestDTO request = new PageTableRequestDTO();
		request.setTableFilter(filter);
		request.setTableMetadata((TableMetadata) metadata);
		DefaultPaginationInformationDTO page = new DefaultPaginationInformationDTO();
		page.setPageSize(10);
		request.setPaginationInformation(page);
		return Gateway.post(destination, "fetchAnalysisResultTablePage", request).getContentAsString();
	}

	/** The failure-relationship reader turns the rule rows into the nodes and links of its network diagram. */
	@Test
	void failRelReaderBuildsTheNetworkDiagram() throws Exception {
		AnalysisDTO analysis = completedWithRows("FAILREL", "FAILREL_OUTPUT_", "\"_LHAND\" VARCHAR(32), \"_RHAND\" VARCHAR(32), RULEID VARCHAR(8), "
				+ "LWIDTH DOUBLE, CONF DOUBLE, SUPPORT DOUBLE", "('Pump W6', 'Valve W6', 'R1', 2, 0.4, 5), ('Valve W6', 'Hose W6', 'R2', 1, 0.9, 3)");
		String json = Gateway.post("failRelAnalysisServiceClient", "fetchAnalysisResult", analysis).getContentAsString();
		assertTrue(json.contains("NetworkDiagramElementDTO") && json.contains("Hose W6") && json.contains("R2"), json);
	}

	/** The network diagram first shows as many links as the configuration sets. */
	@Test
	void failRelReaderShowsTheConfiguredNumberOfLinks() throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("FAILREL W6 links", "FAILREL");
		seed("FAILREL_OUTPUT_" + analysis.getAnalysisDescriptor().getId(), "\"_LHAND\" VARCHAR(32), \"_RHAND\" VARCHAR(32), RULEID VARCHAR(8), "
				+ "LWIDTH DOUBLE, CONF DOUBLE, SUPPORT DOUBLE", "('Pump W6', 'Valve W6', 'R1', 2, 0.4, 5)");
		configureInitialLinks("25");
		try {
			String json = Gateway.post("failRelAnalysisServiceClient", "fetchAnalysisResult", analysis).getContentAsString();
			assertTrue(json.contains("\"initialNoOfLinksToShow\":25"), json);
		} finally {
			configureInitialLinks("10");
		}
	}

	private static void configureInitialLinks(String value) throws Exception {
		AnalysisLifecycleTest.jdbc().update("UPDATE SAS_APPLICATION_CONFIG SET PROPERTY_VALUE = ? WHERE PROPERTY_CD = "
				+ "'FAILURE_RELATIONSHIP_ANALYSIS_NETWORK_DIAGRAM_INITIAL_CONFIDENCE'", value);
		StartedWebApplication.context().getBean("swaConfigurationService", SWAConfigurationService.class).evictAllProperties();
	}

	/** The trend reader reads its trend table and its control-chart table. */
	@Test
	void trendReaderReadsTheTrendAndControlCharts() throws Exception {
		AnalysisDTO analysis = completedWithRows("TREND", "TREND_OUTPUT_", "PRODUCTION_DT DOUBLE, CLAIM_CNT DOUBLE", "(22000, 7)");
		seed("TREND_CONTROL_" + analysis.getAnalysisDescriptor().getId(), "PRODUCT_NM VARCHAR(64), UCL DOUBLE", "('Pump W6', 9.5)");
		String json = Gateway.post("trendControlAnalysisServiceClient", "fetchAnalysisResult", analysis).getContentAsString();
		assertTrue(json.contains("Production Date") && json.contains("Pump W6") && json.contains("9.5"), json);
	}
}
