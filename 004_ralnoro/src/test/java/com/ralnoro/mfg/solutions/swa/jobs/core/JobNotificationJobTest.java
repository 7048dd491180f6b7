package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;

/** W12: a job-completion notification sent through the alert destination reaches the platform's event sender. */
class JobNotificationJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void notificationReachesTheEventSender() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String description = "W12 job finished " + System.nanoTime();

		MockHttpServletResponse sent = DselGateway.call("alertNotificationService", "sendAlertNotification",
				DselGateway.param("{\"@type\":\"NotificationInformation\",\"templateName\":\"AnalysisCompletion\",\"description\":\""
						+ description + "\",\"notificationGroups\":{\"@type\":\"java.util.ArrayList\",\"@items\":["
						+ "{\"@type\":\"com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup\",\"groupName\":\"MFG Users\"}]}}"));
		assertEquals(200, sent.getStatus(), sent.getContentAsString());

		List<SimpleWorkflowNotifiableEvent> events = ((LocalEventSender) StartedWebApplication.context().getBean("localEventSender")).getSentEvents();
		SimpleWorkflowNotifiableEvent last = events.get(events.size() - 1);
		assertEquals(description, last.getDescription());
		assertTrue(last.getRecipientGroups().get(0).getGroupName().equals("MFG Users"));
	}
}
