package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;

/** W12: when the job of an analysis run that asks for a notification finishes, the analysis job observer notifies its creator. */
class JobNotificationJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void finishedAnalysisJobNotifiesItsCreator() throws Exception {
		String id = AnalysisLifecycleTest.runAnalysis("Pareto W12", "PARETO", AnalysisLifecycleTest.option("notification", "EMAIL")).getAnalysisDescriptor().getId();

		LocalEventSender sender = (LocalEventSender) StartedWebApplication.context().getBean("localEventSender");
		for (int i = 0; i < 50 && sent(sender, id) == null; i++) {
			Thread.sleep(100); // the observer runs on the job's thread once the status is set
		}
		SimpleWorkflowNotifiableEvent sent = sent(sender, id);
		assertEquals("FQAAnalysisTemplate", sent.getTemplateName(), sender.getSentEvents().toString());
		assertEquals("mfgadmin", sent.getRecipients().get(0).getUserid());
		assertTrue(sent.getRecipients().get(0).getVariables().stream().anyMatch(v -> "Pareto W12".equals(v.getValue())), sent.toString());
	}

	private static SimpleWorkflowNotifiableEvent sent(LocalEventSender sender, String id) {
		return sender.getSentEvents().stream().filter(e -> e.getDescription().contains(id)).findFirst().orElse(null);
	}
}
