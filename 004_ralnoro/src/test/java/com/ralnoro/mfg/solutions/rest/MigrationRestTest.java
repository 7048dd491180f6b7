package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;

import org.junit.jupiter.api.Test;

import com.ralnoro.mfg.solutions.swa.i18n.RB;

/** W18: /migration/status, /migration/log/{id} and /migration/status/clear for a user of "MFG Users"; /migration/status refuses one without the migration action. */
class MigrationRestTest {

	@Test
	void statusLogAndClearForGrantedUserAndRefusalWithoutMigrationAction() throws Exception {
		String status = RestApplication.rest(RestApplication.ADMIN, "GET", "/migration/status", "text/html").getContentAsString();
		assertTrue(status.contains("http://localhost:8080/mfg/rest/migration/status"), status);

		String unknownLog = RestApplication.rest(RestApplication.ADMIN, "GET", "/migration/log/NO-SUCH-OBJECT", "text/html").getContentAsString();
		assertTrue(unknownLog.contains(MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt"), RB.getStringResource("MigrationObjectNoLog.txt"))), unknownLog);

		String cleared = RestApplication.rest(RestApplication.ADMIN, "GET", "/migration/status/clear", "text/html").getContentAsString();
		assertTrue(cleared.contains(RB.getStringResource("MigrationSuccessClearLog.txt")), cleared);

		String refused = RestApplication.rest(RestApplication.GUEST, "GET", "/migration/status", "text/html").getContentAsString();
		assertTrue(refused.contains("mfgguest user does not have priviledges to access any migration related functionality"), refused);
	}
}
