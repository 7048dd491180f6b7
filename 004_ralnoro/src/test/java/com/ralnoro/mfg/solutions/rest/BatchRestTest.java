/*
 * Exercises the batch REST endpoints in JSON, XML and HTML for the demo user and checks that the
 * guest is refused with 401. Several static helpers prepare the data: `submittedJob` runs a
 * one-task job whose log then contains its code, and `saveBatch` stores a completed batch with one
 * job and one step in a transaction. Two more serve the tests: `domainObject` creates domain
 * object metadata, and is also used by `AuditAndSecurityFilterRestTest`, while `await` polls a
 * listing until it matches. Tests built on `saveBatch` query fixed ids, while runs started through
 * the REST calls get generated batch ids that are parsed from the JSON answers and then waited on
 * with `await`, because those runs finish on other threads.
 */
package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

/** The batch REST runs, listings, delete and scheduled scoring through the "rest" DispatcherServlet, in JSON and HTML, for an allowed and a refused user. */
class BatchRestTest {

	/** The id of a job run through the job-execution stand-in, whose log is its SAS code. */
	static String submittedJob(String code) throws Exception {
		// `newJob` and `newTask` come from the same retrieval service bean; the task is added to
		// this job before it is submitted.
		JobInterface job = RestApplication.bean("jobRetrievalService", JobRetrievalServiceInterface.class).newJob();
		// The cast assumes that `newTask` gives a `SASTask` for `TaskType.SAS_CODE`; any other
		// class would throw `ClassCastException` here.
		SASTask task = (SASTask) RestApplication.bean("jobRetrievalService", JobRetrievalServiceInterface.class).newTask(TaskType.SAS_CODE);
		task.setName("scoring");
		// The code is a single line, which later shows up verbatim in the job's log, so tests use
		// it as a marker to find.
		task.setSASCode(List.of(code));
		job.addTask(task);
		// The returned id is what callers store as the JES job id of the batch's job and step,
		// which is how the REST log calls find this run's log.
		return RestApplication.bean("jobExecutionService", JobExecutionServiceInterface.class).submitJobAndWait(job);
	}

	/**
	 * Stores a batch of type ForcedExecute with status COMPLETED, invoked by the admin, holding
	 * one job and one step. The step id is the job id plus "-S1": for REST-B16-J1 it is
	 * REST-B16-J1-S1. Job and step both carry `jesJobId`, so the job log and the step log point at
	 * the same run.
	 */
	static BatchInfo saveBatch(String batchId, String jobId, String jesJobId) throws Exception {
		BatchInfo batch = new BatchInfo();
		batch.setBatchId(batchId);
		batch.setBatchType("ForcedExecute");
		batch.setStatusCode("COMPLETED");
		batch.setStartDateTime(System.currentTimeMillis());
		batch.setInvokedBy(RestApplication.ADMIN);
		BatchJobInfo job = new BatchJobInfo();
		job.setBatchId(batchId);
		job.setBatchJobId(jobId);
		job.setJobRefObjectName("Pareto of claims");
		job.setStatusCode("COMPLETED");
		job.setJesJobId(jesJobId);
		BatchJobStepInfo step = new BatchJobStepInfo();
		step.setBatchJobId(jobId);
		step.setBatchJobStepId(jobId + "-S1");
		step.setStepName("Scoring step");
		step.setStatusCode("COMPLETED");
		step.setJesJobId(jesJobId);
		// The lists are copied into `ArrayList`s so they can be modified; a bare `List.of` would
		// throw on any add or remove.
		job.setJobStepInfoList(new java.util.ArrayList<>(List.of(step)));
		batch.setJobInfoList(new java.util.ArrayList<>(List.of(job)));
		BatchInfoService batchInfoService = RestApplication.bean("batchInfoService", BatchInfoService.class);
		// The save runs inside a `TransactionTemplate`, which commits when the callback returns,
		// so the batch is stored before the REST calls read it; the saved `BatchInfo` is returned
		// to callers.
		return new TransactionTemplate(RestApplication.bean("transactionManager", PlatformTransactionManager.class))
				.execute(status -> batchInfoService.saveBatchInfo(batch));
	}

	@Test
	void jobAndStepListingsAndStepLogOfAStoredBatchForAllowedUserAndRefusalWithoutViewAction() throws Exception {
		// This marker line is what the step log is expected to contain further down.
		String jesJobId = submittedJob("%put NOTE: scoring step of batch 16;");
		saveBatch("REST-B16", "REST-B16-J1", jesJobId);

		MockHttpServletResponse json = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "application/json");
		assertEquals(200, json.getStatus());
		assertTrue(json.getContentAsString().contains("\"batchJobId\":\"REST-B16-J1\""), json.getContentAsString());
		// the job log link it hands out names the host, port and context path Jetty serves the application at (pom.xml), and answers
		String served = Files.readString(Path.of("pom.xml")).replaceFirst("(?s).*<port>(\\d+)</port>.*<contextPath>(.*?)</contextPath>.*", "http://localhost:$1$2");
		// Only the path after /rest is captured as group 1, so the link can be followed through
		// the same helper, which adds the servlet path itself.
		Matcher logLink = Pattern.compile("\"href\":\"" + served + "/rest(/batch/REST-B16/job/REST-B16-J1/log)\"").matcher(json.getContentAsString());
		assertTrue(logLink.find(), json.getContentAsString());
		assertEquals(200, RestApplication.rest(RestApplication.DEMO, "GET", logLink.group(1), "application/json").getStatus());
		String xml = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "application/xml").getContentAsString();
		// The XML form names the job id element jobId, unlike the JSON field batchJobId.
		assertTrue(xml.contains("<jobId>REST-B16-J1</jobId>") && xml.contains("<jesJobId>" + jesJobId + "</jesJobId>"), xml);
		MockHttpServletResponse html = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "text/html");
		// The HTML page shows status code COMPLETED as "Completed".
		assertTrue(html.getContentAsString().contains("Pareto of claims") && html.getContentAsString().contains("<td>Completed</td>"), html.getContentAsString());
		String steps = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/REST-B16-J1/step/list", "application/json").getContentAsString();
		assertTrue(steps.contains("\"batchJobStepId\":\"REST-B16-J1-S1\""), steps);
		String stepPage = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/REST-B16-J1/step/list", "text/html").getContentAsString();
		assertTrue(stepPage.contains("Scoring step") && stepPage.contains("<td>Completed</td>"), stepPage);
		String batchList = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/list", "text/html").getContentAsString();
		// The regex needs the batch id cell, then exactly two cells of any text, then Completed,
		// so the status has to be the fourth cell after the id.
		assertTrue(batchList.matches("(?s).*<td>REST-B16</td>(<td>[^<]*</td>){2}<td>Completed</td>.*"), batchList);
		String stepLog = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/REST-B16-J1/step/REST-B16-J1-S1/log", "application/json").getContentAsString();
		assertTrue(stepLog.contains("%put NOTE: scoring step of batch 16;"), stepLog);

		// Only an unknown type is given, so nothing is left to run and the answer is 400; with one
		// valid type beside it, as in the last test, the run goes ahead.
		MockHttpServletResponse badType = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/types/NO_SUCH_TYPE/execute", "application/json");
		assertEquals(400, badType.getStatus());
		assertTrue(badType.getContentAsString().contains("Nothing to run in batch, the input types seem to be invalid"));
		// An unknown batch id yields 404 rather than an empty listing.
		assertEquals(404, RestApplication.rest(RestApplication.DEMO, "GET", "/batch/NO-SUCH-BATCH/job/list", "application/json").getStatus());

		MockHttpServletResponse refused = RestApplication.rest(RestApplication.GUEST, "GET", "/batch/REST-B16/job/list", "application/json");
		// Batch refusals come back as status 401 with the message in the body.
		assertEquals(401, refused.getStatus());
		assertTrue(refused.getContentAsString().contains("mfgguest user does not have priviledges to access batch details"));
	}

	/** Two steps of a job start at the same time and the later one has no status yet: the step listing still answers. */
	@Test
	void stepListingWhenStepsShareAStartTimeAndOneHasNoStatus() throws Exception {
		// `saveBatch` also stores its own step, REST-B16-TIE-J1-S1; the loop adds two more steps
		// to the same job.
		saveBatch("REST-B16-TIE", "REST-B16-TIE-J1", "JES-16");
		long start = System.currentTimeMillis();
		// String concatenation turns the null status into the id REST-B16-TIE-J1-null. RUNNING
		// gets step order 1 and the null status step gets order 2, and both get the same start
		// time.
		for (String status : new String[] { "RUNNING", null }) {
			BatchJobStepInfo step = new BatchJobStepInfo();
			step.setBatchJobId("REST-B16-TIE-J1");
			step.setBatchJobStepId("REST-B16-TIE-J1-" + status);
			step.setStepOrder(status == null ? 2 : 1);
			step.setStartDateTime(start);
			step.setStatusCode(status);
			RestApplication.bean("batchInfoService", BatchInfoService.class).saveBatchJobStepInfo(step);
		}
		MockHttpServletResponse steps = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16-TIE/job/REST-B16-TIE-J1/step/list", "application/json");
		assertEquals(200, steps.getStatus(), steps.getContentAsString());
		// The null-status step is found by its "null" id, proving it is listed and not dropped.
		assertTrue(steps.getContentAsString().contains("REST-B16-TIE-J1-null"), steps.getContentAsString());
	}

	/** The clean-up of unused dimension tables ends cancelled: its job in the batch is listed as ended in error. */
	@Test
	void dimensionTableCleanUpThatEndsCancelledIsListedAsError() throws Exception {
		// The stored batch is returned by `saveBatch`, and its only job is the one handed to the
		// clean-up job object.
		BatchJobInfo job = saveBatch("REST-B16-DIM", "REST-B16-DIM-J1", "JES-16").getJobInfoList().get(0);
		// Delivers the status event directly: execution state COMPLETED with completion code
		// CANCELLED, which the listing is then expected to show as ERROR.
		new BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob(RestApplication.bean("batchInfoService", BatchInfoService.class), job)
				.processStatusChangeEvent(ExecutionState.COMPLETED, CompletionCode.CANCELLED, new Date(), false, false);
		String jobs = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16-DIM/job/list", "application/json").getContentAsString();
		assertTrue(jobs.contains("\"statusCode\":\"ERROR\""), jobs);
	}

	@Test
	void stepLogPageNamesItsLastLineAndJobLogDownloadsWithoutUserAgent() throws Exception {
		saveBatch("REST-B16-PG", "REST-B16-PG-J1", submittedJob("%put NOTE: paged log of batch 16;"));
		MockHttpServletRequest page = RestApplication.request("GET", "/rest", "/batch/REST-B16-PG/job/REST-B16-PG-J1/step/REST-B16-PG-J1-S1/log", "application/json");
		page.addParameter("startIndex", "3");
		page.addParameter("maxRows", "5");
		String stepLog = RestApplication.call(RestApplication.DEMO, page, null).getContentAsString();
		assertTrue(stepLog.contains("\"fromLineNumber\":3") && stepLog.contains("\"toLineNumber\":7"), stepLog);

		// This handler is reached by its own servlet path, not under /rest, and is passed to
		// `call` explicitly below.
		MockHttpServletRequest download = RestApplication.request("GET", "/batchJobSASLogRetrievalServlet", null, null);
		// The download is checked with no User-Agent header at all.
		download.removeHeader("User-Agent");
		download.addParameter("batchId", "REST-B16-PG");
		download.addParameter("batchJobId", "REST-B16-PG-J1");
		download.addParameter("attachment", "true");
		MockHttpServletResponse log = RestApplication.call(RestApplication.DEMO, download, RestApplication.bean("batchJobSASLogRetrievalServlet", HttpRequestHandler.class));
		// On failure, the message shows any URL the request was forwarded to.
		assertTrue(log.getContentAsString().contains("%put NOTE: paged log of batch 16;"), String.valueOf(log.getForwardedUrl()));
	}

	/**
	 * Creates metadata for solution WRNA with key (type, id), named type + " " + id (for ANALYSIS
	 * and AN-D17 that is "ANALYSIS AN-D17"), in org SYSTEMORG, created by the admin. It uses 1.9E9
	 * for both definition dates and stores it with the given status through `create`.
	 */
	static void domainObject(String type, String id, String subtype, String status, String jesJobId) throws Exception {
		DomainObjectMeta dom = new DomainObjectMeta(new DomainObjectMetaId("WRNA", type, id), type + " " + id, null, subtype, null, "SYSTEMORG",
				null, null, null, null);
		dom.setCreatedByUserId(RestApplication.ADMIN);
		dom.setDefinitionCreatedDateTime(1.9E9);
		dom.setDefinitionUpdatedDateTime(1.9E9);
		dom.setJesJobId(jesJobId);
		RestApplication.bean("domainObjectMetaService", DomainObjectMetaService.class).create(dom, status);
	}

	/** The JSON answer of a listing once it matches the expected pattern (the batch runs on its own threads). */
	private static String await(String path, String expected) throws Exception {
		// Polls up to 50 times at 200 ms, about ten seconds in all, and returns the last answer
		// even when it never matched, so the caller's assertion fails with that final answer in
		// view.
		String answer = "";
		// The pattern is prefixed with (?s) so that . also matches line breaks anywhere in the
		// answer.
		for (int i = 0; i < 50 && !answer.matches("(?s)" + expected); i++) {
			Thread.sleep(200);
			answer = RestApplication.rest(RestApplication.DEMO, "GET", path, "application/json").getContentAsString();
		}
		return answer;
	}

	@Test
	void regularAndForcedRunsOfAnAnalysisDeleteAndScheduledScoringForAllowedUserAndRefusals() throws Exception {
		String id = AnalysisLifecycleTest.runAnalysis("Pareto 16", "PARETO").getAnalysisDescriptor().getId(); // on a claim selection, through the gateway
		// Clears the authentication that the gateway run left on this thread, so the REST calls
		// below run only as the user passed to `rest`.
		SecurityContextHolder.clearContext();

		// One valid and one unknown type: the run still starts, for PARETO alone.
		String regular = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/types/PARETO,NO_SUCH_TYPE/execute", "application/json").getContentAsString();
		assertTrue(regular.contains("\"batchType\":\"PARETO\""), regular);
		// The fragment depends on the JSON field order: the closing quote of the batch id, then
		// batchType, then statusCode.
		String completed = "\",\"batchType\":\"PARETO\",\"statusCode\":\"COMPLETED\"";
		// The batch id is taken from the first field of the answer, which has to start with
		// {"batchId":".
		String regularId = regular.replaceFirst("(?s)^\\{\"batchId\":\"([^\"]+)\".*", "$1");
		// Waits until /batch/list shows this batch completed, not just started.
		assertTrue(await("/batch/list", ".*" + regularId + completed + ".*").contains(regularId + completed));
		String regularJobs = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/" + regularId + "/job/list", "text/html").getContentAsString();
		assertTrue(regularJobs.contains("<td>Refresh reporting mart</td>") && regularJobs.contains("<td>General cleanup</td>"), regularJobs);
		String regularPage = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/types/PARETO/execute", "text/html").getContentAsString();
		String pageId = regularPage.replaceFirst("(?s).*?(Batch_\\w+).*", "$1"); // the job list of the new batch, or the list it heads
		// The HTML request starts a second batch, so its id must differ from the JSON run's id.
		assertTrue(regularPage.contains("<title>Batch") && !pageId.equals(regularId) && regularPage.contains("PARETO"), regularPage);
		// Waits for the second run to complete as well, so it is finished before the forced run
		// below starts.
		await("/batch/list", ".*" + pageId + completed + ".*");

		String forced = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/ids/" + id + "/forcedexecute", "application/json").getContentAsString();
		String batchId = forced.replaceFirst("(?s)^\\{\"batchId\":\"([^\"]+)\".*", "$1");
		// The job id is pulled out by the field order batchJobId, batchId, jobRefObjectId, with
		// the batch and analysis ids fixed in the pattern.
		String jobId = forced.replaceFirst("(?s).*\"batchJobId\":\"([^\"]+)\",\"batchId\":\"" + batchId + "\",\"jobRefObjectId\":\"" + id + "\".*", "$1");
		String ran = "\"jobRefObjectId\":\"" + id + "\",\"jobRefObjectName\":\"Pareto 16\",\"jobRefObjectType\":\"ANALYSIS\",\"jobDesc\":\"Run Analysis\"";
		// `await` returns as soon as any job shows COMPLETED; the job has to be the analysis run
		// described by the `ran` fragment.
		assertTrue(await("/batch/" + batchId + "/job/list", ".*\"statusCode\":\"COMPLETED\".*").contains(ran), forced);
		String log = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/" + batchId + "/job/" + jobId + "/log", "application/json").getContentAsString();
		// The job log is expected to name anl_driver and to contain the analysis id.
		assertTrue(log.contains("anl_driver") && log.contains(id), log);
		String forcedPage = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/ids/" + id + "/forcedexecute", "text/html").getContentAsString();
		assertTrue(forcedPage.contains("ForcedExecute") && forcedPage.contains("<td>" + id + "</td><td>Pareto 16</td><td>Analysis</td><td>Run analysis</td>"), forcedPage);
		// An unknown analysis id for a forced run gives 400.
		assertEquals(400, RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/ids/NO-SUCH-ID/forcedexecute", "application/json").getStatus());

		String afterDelete = RestApplication.rest(RestApplication.DEMO, "DELETE", "/batch/" + batchId + "/delete", "application/json").getContentAsString();
		// The delete answers with the remaining batch list, which must no longer contain the
		// deleted id.
		assertTrue(afterDelete.contains("batchInfoList") && !afterDelete.contains(batchId), afterDelete);
		saveBatch("REST-B16-DEL", "REST-B16-DEL-J1", "JES-16");
		// A second stored batch is deleted through the HTML form of the call, which answers with
		// the batch listing page.
		String deletePage = RestApplication.rest(RestApplication.DEMO, "DELETE", "/batch/REST-B16-DEL/delete", "text/html").getContentAsString();
		assertTrue(deletePage.contains("Batch listing") && !deletePage.contains("REST-B16-DEL"), deletePage);
		String scoring = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/schedule/scoring", "application/json").getContentAsString();
		assertTrue(scoring.contains("Schedule scoring completed"), scoring);

		// Each row is method, path and the end of the expected refusal message; the scheduled
		// scoring call is refused with the same text as a regular run.
		for (String[] refused : new String[][] { { "GET", "/batch/analysis/types/PARETO/execute", "trigger a batch run" },
				{ "GET", "/batch/analysis/ids/" + id + "/forcedexecute", "trigger a forced batch run" },
				{ "DELETE", "/batch/REST-B16/delete", "delete batch details" }, { "GET", "/batch/schedule/scoring", "trigger a batch run" } }) {
			MockHttpServletResponse answer = RestApplication.rest(RestApplication.GUEST, refused[0], refused[1], "application/json");
			assertTrue(answer.getStatus() == 401 && answer.getContentAsString().contains("does not have priviledges to " + refused[2]), refused[1]);
		}
	}
}
