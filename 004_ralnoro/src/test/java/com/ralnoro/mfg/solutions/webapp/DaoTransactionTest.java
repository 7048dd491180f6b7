/*
 * Checks that ConfigPropertyDAO.update commits when no transaction is open around it: the row is
 * set to before through JdbcTemplate, the DAO writes after, and a later read through the same
 * JdbcTemplate must see after.
 */
package com.ralnoro.mfg.solutions.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ralnoro.mfg.solutions.swa.core.system.config.dao.ConfigPropertyDAO;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;

/** Wiring: a DAO write called without a surrounding transaction runs in its own and is committed. */
class DaoTransactionTest {

	@Test
	void daoWriteOutsideATransactionIsCommitted() throws Exception {
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		// MERGE keyed on PROPERTY_CD inserts or overwrites the row, so the test starts from before
		// whether or not an earlier run left TX_CHECK behind.
		jdbc.update("MERGE INTO SAS_APPLICATION_CONFIG (PROPERTY_CD, GROUP_CD, PROPERTY_VALUE) KEY (PROPERTY_CD) VALUES (?, ?, ?)",
				"TX_CHECK", "GENERAL", "before");
		ConfigProperty property = new ConfigProperty();
		property.setPropertyCode("TX_CHECK");
		property.setGroupCode("GENERAL");
		property.setPropertyValue("after");

		((ConfigPropertyDAO) StartedWebApplication.context().getBean("configPropertyDAO")).update(property);

		assertEquals("after", jdbc.queryForObject("SELECT PROPERTY_VALUE FROM SAS_APPLICATION_CONFIG WHERE PROPERTY_CD = ?",
				String.class, "TX_CHECK"));
	}
}
