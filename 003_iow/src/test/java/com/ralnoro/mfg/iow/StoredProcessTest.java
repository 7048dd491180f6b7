/*
 * Starts the application once through StartedIOW, signs a user in on the Spring Security context,
 * and runs a stored process, named by its metadata folder path and name, through the job execution
 * service bean. The declared output is then read back from the same config. The security context
 * is held per thread, so the after-each step clears it and a sign-in cannot carry over into later
 * tests on that thread.
 */
package com.ralnoro.mfg.iow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.iow.application.storedproc.SasStoredProcedureAdapter;
import com.ralnoro.mfg.iow.application.storedproc.StoredProcConfig;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;

/** A stored process runs, as the signed-in user, through the job execution service (the stand-in) and returns its outputs. */
class StoredProcessTest {

	@AfterEach
	void signOut() {
		// Without this clear, the next test on this thread would start already signed in as
		// mfgdemo.
		SecurityContextHolder.clearContext();
	}

	@Test
	void storedProcessRunsThroughJobExecution() throws Exception {
		WebApplicationContext context = StartedIOW.context();
		// Sign-in has to come before the run, because the stored process runs as the signed-in
		// user.
		SecurityContextHolder.setContext(context.getBean(SpringSecurityContextFactory.class).newSecurityContext("mfgdemo", "Demo123", false));
		MfgSASJobExecutionService jobExecution = context.getBean("iowJobExecutionService", MfgSASJobExecutionService.class);
		// No queueable job may be active yet, so this run starts from an idle service.
		assertTrue(jobExecution.getActiveJobCountOfQueueableJobs() == 0);

		SasStoredProcedureAdapter storedProcess = new SasStoredProcedureAdapter("/Products/IOW/Stored Processes", "iow_replenishment_plan");
		// The adapter is created without a service, so one is handed in here before execute.
		storedProcess.setService(jobExecution);
		StoredProcConfig config = new StoredProcConfig();
		// Input and output parameters are declared on the config before execute; the output is
		// read back from this same config afterwards.
		config.declareInputParameter("SCENARIO_RK", 7);
		config.declareOutputParameter("STP_STATUS");
		storedProcess.execute(config);

		assertEquals("", config.getOutputParameter("STP_STATUS"), "the stand-in returns each declared output, empty");
	}
}
