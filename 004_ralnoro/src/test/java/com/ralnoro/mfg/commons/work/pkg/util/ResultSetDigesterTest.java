/*
 * Copies one row with a timestamp column from an in-memory H2 table into a ResultSetDigester, then
 * reads it back after the result set has closed. Comparing milliseconds proves that the time of
 * day, not only the date, survives the copy.
 */
package com.ralnoro.mfg.commons.work.pkg.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * The digester copies the rows of a query on H2 and hands them out through its typed getters.
 */
class ResultSetDigesterTest {

	@Test
	void timestampColumnKeepsTheTimeOfDay() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:digester", "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("create table OPERATION_LOG (STARTED_AT timestamp)");
			statement.execute("insert into OPERATION_LOG values (timestamp '2024-05-06 13:45:30')");
			ResultSetDigester digester = new ResultSetDigester("read log", new String[] {"STARTED_AT"});
			try (ResultSet rs = statement.executeQuery("select STARTED_AT from OPERATION_LOG")) {
				// The digester copies the rows here, so the reads below still work after the try
				// block has closed the result set.
				digester.readResultSet(rs);
			}

			assertTrue(digester.next());
			// Compares epoch milliseconds, so a value cut to midnight, or one that lost 13:45:30,
			// would fail.
			assertEquals(Timestamp.valueOf("2024-05-06 13:45:30").getTime(), digester.getDate("STARTED_AT").getTime());
		}
	}
}
