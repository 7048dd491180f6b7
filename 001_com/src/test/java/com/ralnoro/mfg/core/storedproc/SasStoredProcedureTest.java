/*
 * Runs a stored process registered in the metadata store under /System/Applications, using the
 * connection settings set in procedure(). A synchronous run passes its inputs and returns the
 * server's outputs. An asynchronous run leaves every output unset.
 */
package com.ralnoro.mfg.core.storedproc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.storedprocess.LocalStoredProcess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SasStoredProcedureTest {

	private static final String NAME = "DDCF Publish Forecast";

	@BeforeAll
	static void registerStoredProcess() {
		MetadataStore store = MetadataStore.get();
		// The stored process is registered only when missing, so repeated runs in one store do not
		// create a duplicate.
		if (store.find("StoredProcess", NAME) == null) {
			// The OutputParameters attribute names the outputs the server returns: PLAN_ID and
			// ROWS_PUBLISHED.
			store.create("StoredProcess", NAME, store.byPath("/System/Applications", false))
					.setAttribute("OutputParameters", "PLAN_ID,ROWS_PUBLISHED");
		}
	}

	private static SasStoredProcedure procedure() {
		SasStoredProcedure procedure = new SasStoredProcedure(NAME);
		procedure.setHost("localhost");
		procedure.setPort(8561);
		procedure.setUser("mfgadmin");
		procedure.setPassword("Admin123");
		procedure.setRepository("Foundation");
		procedure.setAuthDomain("DefaultAuth");
		return procedure;
	}

	@Test
	void synchronousRunReturnsTheServersOutputParameters() throws Exception {
		SasStoredProcedure procedure = procedure();
		procedure.declareInputParameter("PLAN_ID", "42");
		procedure.declareOutputParameter("PLAN_ID");
		procedure.declareOutputParameter("NOT_RETURNED");

		procedure.execute();

		// The run log records the process path followed by the inputs it received, here
		// PLAN_ID=42.
		assertTrue(LocalStoredProcess.getRunLog().contains("/System/Applications/" + NAME + " {PLAN_ID=42}"),
				LocalStoredProcess.getRunLog().toString());
		assertEquals("42", procedure.getOutputParameter("PLAN_ID"));
		// ROWS_PUBLISHED was never declared, yet it comes back as an empty string, while the
		// declared NOT_RETURNED is null. So what the server returns decides which outputs have a
		// value, not what the test declares.
		assertEquals("", procedure.getOutputParameter("ROWS_PUBLISHED"));
		assertNull(procedure.getOutputParameter("NOT_RETURNED"));
	}

	@Test
	void asynchronousRunCollectsNoOutputs() throws Exception {
		SasStoredProcedure procedure = procedure();
		procedure.setSynchronous(false);
		procedure.declareInputParameter("PLAN_ID", "43");
		procedure.declareOutputParameter("PLAN_ID");

		procedure.execute();

		// With the asynchronous run, even the declared PLAN_ID has no value after execute.
		assertNull(procedure.getOutputParameter("PLAN_ID"));
	}
}
