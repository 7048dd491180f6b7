/*
 * Drives four log servlets by calling their HttpRequestHandler beans through RestApplication.call,
 * with a user signed in for each request. The single test seeds a submitted job with a known log
 * line, plus a batch and a domain object pointing at that job. It also writes ETL status rows that
 * name a log file in a temporary folder. It then checks the log text and Content-Disposition for
 * page and attachment requests, the error-page forwards for unknown or unreadable logs, and GUEST
 * refusals on each servlet.
 */
package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * The batch-job, batch-step, domain-object and ETL-job log servlets return the log of a job run through the
 * job-execution stand-in (the ETL log: a file read through the workspace server), as page and as attachment.
 */
class SASLogServletTest {

	/** The last request, whose attributes the error page shows. */
	private static MockHttpServletRequest request;

	/**
	 * Builds a GET request whose servlet path is the bean name and adds params as name/value
	 * pairs, so an odd count overruns the array. It keeps the request in the static field and
	 * passes it to that bean directly, bypassing the DispatcherServlet.
	 */
	private static MockHttpServletResponse log(String user, String servlet, String... params) throws Exception {
		request = RestApplication.request("GET", "/" + servlet, null, null);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return RestApplication.call(user, request, RestApplication.bean(servlet, HttpRequestHandler.class));
	}

	@Test
	void logsOfBatchJobStepDomainObjectAndEtlJobAsPageOrAttachmentErrorPagesAndRefusals() throws Exception {
		String jesJobId = BatchRestTest.submittedJob("%put NOTE: warranty scoring of batch 15;");
		BatchRestTest.saveBatch("REST-B15", "REST-B15-J1", jesJobId);
		// The domain object is stored with ADMIN signed in; clearing afterwards keeps that sign-in
		// from carrying into the calls below.
		StartedWebApplication.signIn(RestApplication.ADMIN, "Admin123");
		BatchRestTest.domainObject("ANALYSIS", "AN-L15", "PARETO", "COMPLETED", jesJobId);
		SecurityContextHolder.clearContext();
		File logs = Files.createTempDirectory("etl-logs").toFile();
		Files.writeString(new File(logs, "claims_load.log").toPath(), "NOTE: ETL load of claims, cycle C15\n");
		// ETL_STATUS points cycle C15 at the temporary folder, and ETL_JOB_STATUS names the file
		// for level 1, job 7, type 2. MERGE with KEY replaces rows left by an earlier run.
		RestApplication.update("MERGE INTO ETL_STATUS (CYCLE_NO, ETL_JOB_LOG_PATH) KEY (CYCLE_NO) VALUES ('C15', ?)", logs.getPath());
		RestApplication.update("MERGE INTO ETL_JOB_STATUS (LEVEL_ID, JOB_ID, ETL_TYPE_ID, CYCLE_NO, LOG_FILE_NM) KEY (LEVEL_ID, JOB_ID, ETL_TYPE_ID, CYCLE_NO) "
				+ "VALUES (1, 7, 2, 'C15', 'claims_load.log')");
		String line = "%put NOTE: warranty scoring of batch 15;";

		MockHttpServletResponse jobLog = log(RestApplication.DEMO, "batchJobSASLogRetrievalServlet", "batchId", "REST-B15", "batchJobId", "REST-B15-J1", "attachment", "true");
		assertTrue(jobLog.getContentAsString().contains(line) && jobLog.getHeader("Content-Disposition").startsWith("attachment"), jobLog.getContentAsString());
		MockHttpServletResponse stepLog = log(RestApplication.DEMO, "batchJobStepSASLogRetrievalServlet", "batchId", "REST-B15", "batchJobId", "REST-B15-J1",
				"batchJobStepId", "REST-B15-J1-S1");
		// The step request sends no attachment parameter, so it gets no Content-Disposition header
		// at all.
		assertTrue(stepLog.getContentAsString().contains(line) && stepLog.getHeader("Content-Disposition") == null, stepLog.getContentAsString());
		MockHttpServletResponse domLog = log(RestApplication.DEMO, "domSASLogRetrievalServlet", "id", "AN-L15", "type", "analysis", "attachment", "true");
		assertTrue(domLog.getContentAsString().contains(line) && domLog.getHeader("Content-disposition").contains("ANALYSIS_AN-L15_"), domLog.getContentAsString());
		// The array holds name/value pairs, so index 9 is the attachment value; setting it to true
		// turns the same request into a download.
		String[] etlJob = { "cycleNumber", "C15", "levelId", "1", "jobId", "7", "etlTypeId", "2", "attachment", "false" };
		assertTrue(log(RestApplication.DEMO, "etlJobLogServlet", etlJob).getContentAsString().contains("NOTE: ETL load of claims, cycle C15"));
		etlJob[9] = "true";
		assertTrue(log(RestApplication.DEMO, "etlJobLogServlet", etlJob).getHeader("Content-Disposition").contains("claims_load.log"));

		assertEquals("/themed/SWAErrorPage.jsp", log(RestApplication.DEMO, "batchJobSASLogRetrievalServlet", "batchId", "REST-B15", "batchJobId", "NO-SUCH-JOB").getForwardedUrl());
		assertEquals("/themed/SWAErrorPage.jsp", log(RestApplication.DEMO, "etlJobLogServlet", "cycleNumber", "C15", "levelId", "1", "jobId", "8", "etlTypeId", "2").getForwardedUrl());
		// gone.log was never written to the folder, so this job's log cannot be read.
		RestApplication.update("MERGE INTO ETL_JOB_STATUS (LEVEL_ID, JOB_ID, ETL_TYPE_ID, CYCLE_NO, LOG_FILE_NM) KEY (LEVEL_ID, JOB_ID, ETL_TYPE_ID, CYCLE_NO) "
				+ "VALUES (1, 9, 2, 'C15', 'gone.log')");
		MockHttpServletResponse gone = log(RestApplication.DEMO, "etlJobLogServlet", "cycleNumber", "C15", "levelId", "1", "jobId", "9", "etlTypeId", "2", "attachment", "true");
		assertEquals("", gone.getHeader("Content-Disposition"), "a download whose log cannot be read shows the error page inline");
		for (String[] refused : new String[][] { { "batchJobSASLogRetrievalServlet", "batchId", "REST-B15", "batchJobId", "REST-B15-J1" },
				{ "batchJobStepSASLogRetrievalServlet", "batchId", "REST-B15", "batchJobId", "REST-B15-J1", "batchJobStepId", "REST-B15-J1-S1" },
				{ "domSASLogRetrievalServlet", "id", "AN-L15", "type", "analysis" }, { "etlJobLogServlet", "cycleNumber", "C15", "levelId", "1", "jobId", "7", "etlTypeId", "2" } }) {
			// copyOfRange drops the servlet name, so only the parameter pairs reach log.
			MockHttpServletResponse answer = log(RestApplication.GUEST, refused[0], java.util.Arrays.copyOfRange(refused, 1, refused.length));
			// The detail attribute is read from the static request, which log set to this refused
			// call before the servlet ran.
			assertTrue(answer.getContentAsString().isEmpty() && "/themed/SWAErrorPage.jsp".equals(answer.getForwardedUrl())
					&& request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS").toString().endsWith("error details: mfgguest"), refused[0]);
		}
	}
}
