package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;

/** W16: the batch REST listings through the "rest" DispatcherServlet, in JSON and HTML, for an allowed and a refused user. */
class BatchRestTest {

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
		batch.setJobInfoList(new java.util.ArrayList<>(List.of(job)));
		BatchInfoService batchInfoService = RestApplication.bean("batchInfoService", BatchInfoService.class);
		return new TransactionTemplate(RestApplication.bean("transactionManager", PlatformTransactionManager.class))
				.execute(status -> batchInfoService.saveBatchInfo(batch));
	}

	@Test
	void jobListOfAStoredBatchForAllowedUserAndRefusalWithoutViewAction() throws Exception {
		saveBatch("REST-B16", "REST-B16-J1", "JES-16");

		MockHttpServletResponse json = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "application/json");
		assertEquals(200, json.getStatus());
		assertTrue(json.getContentAsString().contains("\"batchJobId\":\"REST-B16-J1\""), json.getContentAsString());
		assertTrue(json.getContentAsString().contains("/rest/batch/REST-B16/job/REST-B16-J1/log"), "link to the job log");
		String xml = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "application/xml").getContentAsString();
		assertTrue(xml.contains("<jobId>REST-B16-J1</jobId>") && xml.contains("<jesJobId>JES-16</jesJobId>"), xml);
		MockHttpServletResponse html = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/REST-B16/job/list", "text/html");
		assertTrue(html.getContentAsString().contains("Pareto of claims"), html.getContentAsString());

		MockHttpServletResponse badType = RestApplication.rest(RestApplication.DEMO, "GET", "/batch/analysis/types/NO_SUCH_TYPE/execute", "application/json");
		assertEquals(400, badType.getStatus());
		assertTrue(badType.getContentAsString().contains("Nothing to run in batch, the input types seem to be invalid"));
		assertEquals(404, RestApplication.rest(RestApplication.DEMO, "GET", "/batch/NO-SUCH-BATCH/job/list", "application/json").getStatus());

		MockHttpServletResponse refused = RestApplication.rest(RestApplication.GUEST, "GET", "/batch/REST-B16/job/list", "application/json");
		assertEquals(401, refused.getStatus());
		assertTrue(refused.getContentAsString().contains("mfgguest user does not have priviledges to access batch details"));
	}
}
