/*
 * Registers one content id for delayed clean-up and runs the clean-up. It then diffs the
 * job-execution service's job list against a snapshot to find the jobs this test submitted, and
 * keeps those whose SAS log calls the analysis-output deletion macro. The orphan clean-up from the
 * JES tables then runs, and the test polls for up to ten seconds until none of those jobs is left.
 * SAS library names are registered only when the WRNAOUT code has none, so a name already
 * registered is left as it is.
 */
package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.FQACleanUpOrphanJesInfoService;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.svcs.jobexecution.client.LocalJobExecutionService;

/** Content registered for delayed clean-up is written and its output deletion submitted as SAS code; orphan FQA jobs are then removed. */
class CleanUpSchedulerJobTest {

	@Test
	void registeredContentIsCleanedAndOrphanJobsAreReleased() throws Exception {
		LocalJobExecutionService jes = Gateway.bean("jobExecutionService", LocalJobExecutionService.class);
		ContentOutputArtifactsDelayedCleanupService cleanup = Gateway.bean("contentOutputArtifactsDelayedCleanupService",
				ContentOutputArtifactsDelayedCleanupService.class);
		// The snapshot is taken before any clean-up, so removeAll below leaves only jobs submitted
		// during this test.
		List<String> before = jes.getJobsInSystem();
		WorkExecutionManager work = WorkSpringBeanLocator.getWorkExecutionManager();
		if (work.getSASLibraryName(SWAConst.LIBNAMECODE_WRNAOUT) == null) {
			// the library names a SAS session would answer to FetchLibnamesSASJob (the job-execution stand-in answers none)
			Map<String, String> librefs = new HashMap<String, String>();
			for (String code : SWAConst.LIBNAMECODES) {
				// Strips a leading "g_" and upper-cases the rest, so a code such as "g_abc" maps
				// to "ABC".
				librefs.put(code, code.replaceFirst("^g_", "").toUpperCase());
			}
			work.registerSASLibraryNames(librefs);
		}

		cleanup.registerContentForDelayedCleanup("W23-ANL", "ANALYSIS", "PARETO");
		cleanup.performCleanup();
		assertFalse(cleanup.getContentWaitingForCleanupRegistration().containsKey("W23-ANL"), "registered through a SAS job");

		// The copy is needed because removeAll changes the list it is called on.
		List<String> submitted = new ArrayList<String>(jes.getJobsInSystem());
		submitted.removeAll(before);
		StringBuilder code = new StringBuilder();
		List<String> orphanJobs = new ArrayList<String>();
		for (String jobId : submitted) {
			String task = jes.getJobResults(jobId).getTaskResults().get(0).getTaskName();
			String log = String.join("\n", jes.getSASLogLines(jobId, task, 1, 1000));
			if (log.contains("%anl_delanloutput")) {
				orphanJobs.add(jobId);
				code.append(log);
			}
		}
		// indexOf > 0 requires each fragment to appear after the very first character of the
		// joined logs.
		assertTrue(code.indexOf("fqa_cleanup_orphans;") > 0 && code.indexOf("call execute('%anl_delanloutput(g_analysisid = '||content_id") > 0, code.toString());

		Gateway.bean("fqaCleanUpOrphanJesInfoService", FQACleanUpOrphanJesInfoService.class).performCleanUpFromJESTables(true);
		// The deadline is about ten seconds ahead. The loop exits early once no orphan job
		// remains, and the assertion after it fails if any still does.
		long end = System.currentTimeMillis() + 10000;
		while (jes.getJobsInSystem().stream().anyMatch(orphanJobs::contains) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(jes.getJobsInSystem().stream().noneMatch(orphanJobs::contains), "orphan clean-up job released");
	}
}
