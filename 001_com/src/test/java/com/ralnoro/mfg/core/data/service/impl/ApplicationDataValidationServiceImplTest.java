/*
 * Tests the installation check against tables that the test creates in the test context's data
 * source. With all four tables present and the config table holding a row, the check passes.
 * Dropping a table or emptying the config table makes it fail, and the failed table names are
 * reported in order. The consensus check looks only at whether its own table exists.
 */
package com.ralnoro.mfg.core.data.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.core.data.service.ApplicationDataValidationService;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;

@SpringJUnitWebConfig(locations = "classpath:com/ralnoro/mfg/core/ddcf-test-context.xml")
class ApplicationDataValidationServiceImplTest {

	@Autowired
	private ApplicationDataValidationService applicationDataValidationService;

	@Autowired
	private DataSource dataSource;

	private JdbcTemplate jdbc;

	@BeforeEach
	void installTables() {
		jdbc = new JdbcTemplate(dataSource);
		// Each table is dropped and recreated, so every test starts from the same four tables
		// whatever an earlier test dropped or deleted.
		for (String table : List.of("ddcf_plan", "ddcf_plan_line", "ddcf_config", "ddcf_consensus")) {
			jdbc.execute("drop table if exists " + table);
			jdbc.execute("create table " + table + " (id int primary key, name varchar(40))");
		}
		// This single row in ddcf_config lets the complete case pass; the second test deletes it
		// to show that an empty table that must hold data fails.
		jdbc.update("insert into ddcf_config (id, name) values (?, ?)", 1, "FORECAST_HORIZON");
	}

	@Test
	void completeInstallationIsValid() throws Exception {
		ApplicationDataValidationResult result = applicationDataValidationService.isDataBaseInstallationComplete();

		assertTrue(result.isValid(), result.toString());
		assertTrue(result.getValidationFailedTableNames().isEmpty());
	}

	@Test
	void missingTableAndEmptyPrepopulatedTableFailWithTheirNames() throws Exception {
		jdbc.execute("drop table ddcf_plan_line");
		jdbc.update("delete from ddcf_config");

		ApplicationDataValidationResult result = applicationDataValidationService.isDataBaseInstallationComplete();

		assertFalse(result.isValid());
		// The list comparison is order-sensitive, so the dropped ddcf_plan_line must be reported
		// before the emptied ddcf_config.
		assertEquals(List.of("ddcf_plan_line", "ddcf_config"), result.getValidationFailedTableNames());
	}

	@Test
	void consensusTablesAreCheckedForExistenceOnly() throws Exception {
		// This passes although ddcf_consensus holds no rows, which shows that the consensus tables
		// need not hold data.
		assertTrue(applicationDataValidationService.isConsensusDataBaseInstallationComplete().isValid());

		jdbc.execute("drop table ddcf_consensus");
		ApplicationDataValidationResult result = applicationDataValidationService.isConsensusDataBaseInstallationComplete();

		assertFalse(result.isValid());
		assertEquals(List.of("ddcf_consensus"), result.getValidationFailedTableNames());
	}
}
