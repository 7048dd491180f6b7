package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

/** W15: the batch-job SAS log servlet returns the log of a job run through the job-execution stand-in. */
class SASLogServletTest {

	private static MockHttpServletResponse log(String user, String batchId, String jobId) throws Exception {
		MockHttpServletRequest request = RestApplication.request("GET", "/BatchJobSASLogRetrievalServlet", null, null);
		request.addParameter("batchId", batchId);
		request.addParameter("batchJobId", jobId);
		request.addParameter("attachment", "true");
		return RestApplication.call(user, request, RestApplication.bean("batchJobSASLogRetrievalServlet", HttpRequestHandler.class));
	}

	@Test
	void jobLogAsAttachmentForAllowedUserErrorPageForUnknownJobAndRefusal() throws Exception {
		JobInterface job = RestApplication.bean("jobRetrievalService", JobRetrievalServiceInterface.class).newJob();
		SASTask task = (SASTask) RestApplication.bean("jobRetrievalService", JobRetrievalServiceInterface.class).newTask(TaskType.SAS_CODE);
		task.setName("scoring");
		task.setSASCode(List.of("%put NOTE: warranty scoring of batch 15;"));
		job.addTask(task);
		String jesJobId = RestApplication.bean("jobExecutionService", JobExecutionServiceInterface.class).submitJobAndWait(job);
		BatchRestTest.saveBatch("REST-B15", "REST-B15-J1", jesJobId);

		MockHttpServletResponse response = log(RestApplication.DEMO, "REST-B15", "REST-B15-J1");
		assertTrue(response.getContentAsString().contains("%put NOTE: warranty scoring of batch 15;"), response.getContentAsString());
		assertTrue(response.getHeader("Content-Disposition").startsWith("attachment"), response.getHeader("Content-Disposition"));

		MockHttpServletResponse unknown = log(RestApplication.DEMO, "REST-B15", "NO-SUCH-JOB");
		assertEquals("/themed/SWAErrorPage.jsp", unknown.getForwardedUrl());

		MockHttpServletResponse refused = log(RestApplication.GUEST, "REST-B15", "REST-B15-J1");
		assertEquals("/themed/SWAErrorPage.jsp", refused.getForwardedUrl());
		assertTrue(refused.getContentAsString().isEmpty());
	}
}
