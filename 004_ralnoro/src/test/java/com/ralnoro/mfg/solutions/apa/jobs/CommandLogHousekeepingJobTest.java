/*
 * Runs the command-log housekeeping job directly against the started application's database and
 * log directory. The first test inserts rows with backdated modification times, calls `doWork` on
 * the test thread, then counts what is left. The second test changes the login stored for a user,
 * rebuilds the user-attribute cache and signs in, then checks that housekeeping leaves the user's
 * directory name and a log file in that directory untouched.
 */
package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;
import com.ralnoro.mfg.solutions.apa.common.housekeep.HousekeepingCommandLogManagerImpl;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** The command-log housekeeping of the started application deletes the log records past their age and keeps the rest, and keeps
 * the log directory of a user whose login changed. */
class CommandLogHousekeepingJobTest {

	@Test
	void logsPastTheirAgeAreDeleted() throws Exception {
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		// Milliseconds in a day, computed in long arithmetic: 24 × 60 × 60 × 1000 = 86,400,000.
		long day = 24L * 60 * 60 * 1000;
		// Every row gets command type P8, so the queries below count only this test's rows.
		String insert = "INSERT INTO APA_COMMAND_LOG (COMMAND_LOG_ID, COMMAND_LOG_TYPE, MODIFIED_DATE, USER_NM, COMMAND_TYPE) VALUES (?, 'I', ?, ?, 'P8')";
		jdbc.update(insert, "P8-OLD", new Timestamp(System.currentTimeMillis() - 10 * day), "mfgdemo");
		jdbc.update(insert, "P8-NEW", new Timestamp(System.currentTimeMillis() - day), "mfgdemo");
		// This row is only a day old like P8-NEW, yet the single row left afterwards must be
		// P8-NEW, so housekeeping also removes this one.
		jdbc.update(insert, "P8-SYS", new Timestamp(System.currentTimeMillis() - day), "sastrust");

		// `doWork` runs synchronously on this thread, so the assertions that follow see its
		// finished result.
		new HousekeepingCommandLogManagerImpl(0, 5, 2).doWork();

		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM APA_COMMAND_LOG WHERE COMMAND_TYPE = 'P8'", Integer.class));
		assertEquals("P8-NEW", jdbc.queryForObject("SELECT COMMAND_LOG_ID FROM APA_COMMAND_LOG WHERE COMMAND_TYPE = 'P8'", String.class));
	}

	@Test
	void userWhoseLoginChangedKeepsItsLogDirectory() throws Exception {
		assertTrue(StartedWebApplication.awaitInitialised());
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		File log = new File(CommandLogUtil.getCommandLogDirectoryPath(), "mfgdemo/P8-RECENT.log");
		log.getParentFile().mkdirs();
		// Returns false without failing if the file is left from an earlier run.
		log.createNewFile();
		// the login stored for mfgdemo is not the one it signs in with now
		jdbc.update("UPDATE PAM_USER_ATTRIBUTE SET LOGIN_ID = 'mfgdemo0' WHERE PERSON_OMR_NM = 'mfgdemo'");
		// The cache is rebuilt so that lookups see the changed login rather than the one loaded at
		// start-up.
		PAMSpringBeanLocator.getUserAttributesManager().buildUserAttributesCache();
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		try {
			// The lookup by the name the user signs in with must still resolve to the original
			// directory.
			assertEquals("mfgdemo", PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCheckLoginId("mfgdemo").getDirectoryName());
		} finally {
			SecurityContextHolder.clearContext();
		}

		new HousekeepingCommandLogManagerImpl(0, 5, 2).doWork();

		assertEquals("mfgdemo", jdbc.queryForObject("SELECT DIRECTORY_NM FROM PAM_USER_ATTRIBUTE WHERE PERSON_OMR_NM = 'mfgdemo'", String.class));
		assertTrue(log.exists());
	}
}
