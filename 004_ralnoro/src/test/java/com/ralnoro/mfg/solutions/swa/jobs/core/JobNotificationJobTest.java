package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;

/**
 * When the job of an analysis run that asks for a notification finishes, the analysis job observer notifies its creator;
 * when the job of an EI alert group finishes, its observer alerts the subscribers who have alerts in its output.
 */
class JobNotificationJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void finishedAnalysisJobNotifiesItsCreator() throws Exception {
		String id = AnalysisLifecycleTest.runAnalysis("Pareto W12", "PARETO", AnalysisLifecycleTest.option("notification", "EMAIL")).getAnalysisDescriptor().getId();
		SimpleWorkflowNotifiableEvent sent = notified("FQAAnalysisTemplate", id);
		assertEquals("mfgadmin", sent.getRecipients().get(0).getUserid());
		assertTrue(sent.getRecipients().get(0).getVariables().stream().anyMatch(v -> "Pareto W12".equals(v.getValue())), sent.toString());
	}

	/**
	 * A threshold alert group of mfgdemo's subscription to product "Widget " + name, whose job's output (SAS's) holds a flagged
	 * alert of it; the group also names mfgdemo to be alerted when it ends.
	 */
	@Test
	void finishedThresholdJobAlertsTheSubscriber() throws Exception {
		String name = "W12 threshold " + System.nanoTime();
		String id = alertGroup(name, "EITHRESHOLD", AnalysisLifecycleTest.option("thresholdValue", "7.5"),
				AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"), AnalysisLifecycleTest.option("analysisVar", "CLAIM_TYPE_CD"),
				AnalysisLifecycleTest.option("notification", "EMAIL"), AnalysisLifecycleTest.option("alertUserNames", "mfgdemo"));
		subscribe(id, "EITHRESHOLD", "Widget " + name);
		DselGateway.jdbc().execute("CREATE SCHEMA IF NOT EXISTS G_WRNAOUT");
		DselGateway.jdbc().execute("CREATE TABLE G_WRNAOUT.EITHRESHOLD_OUTPUT_" + id + " (PRODUCT_NM VARCHAR(64), FLAGISSUE INT)");
		DselGateway.jdbc().update("INSERT INTO G_WRNAOUT.EITHRESHOLD_OUTPUT_" + id + " VALUES (?, 1)", "Widget " + name);

		SimpleWorkflowNotifiableEvent sent = run(id, "FQAEIAdhocThresholdTemplate");
		assertEquals("mfgdemo", sent.getRecipients().get(0).getUserid(), sent.toString());
		assertTrue(sent.toString().contains("CONTENTS=[Product Name, Claim Type, COMPLETED, 7.5"), sent.toString());
		assertEquals("mfgdemo", notified("FQAAnalysisTemplate", id).getRecipients().get(0).getUserid());
	}

	/** An ad hoc or enterprise analytic alert group; its job's output (SAS's) holds an alert of mfgdemo's product and the alert's assign status. */
	@ParameterizedTest
	@CsvSource({ "EIANALYTIC, FQAEIAdhocAnalyticTemplate", "EIENTERPRISE, FQAEIEnterpriseAnalyticTemplate" })
	void finishedAnalyticJobAlertsTheSubscriber(String type, String template) throws Exception {
		String name = "W12 " + type + " " + System.nanoTime();
		String id = alertGroup(name, type);
		subscribe(id, type, "Widget " + name);
		DselGateway.jdbc().execute("CREATE SCHEMA IF NOT EXISTS G_WRNAOUT");
		DselGateway.jdbc().execute("CREATE TABLE G_WRNAOUT." + type + "_ALERTS_" + id + " (COMMENT_ID VARCHAR(32), PRODUCT_NM VARCHAR(64), ALERT_ISSUE_DATE DOUBLE)");
		DselGateway.jdbc().update("INSERT INTO G_WRNAOUT." + type + "_ALERTS_" + id + " VALUES (?, ?, 22000)", id + "-1", "Widget " + name);
		DselGateway.jdbc().update("INSERT INTO EI_ALERT_ASSIGN_STATUS_INFO (ALERT_ID, ALERT_GROUP_ID, ASSIGN_STATUS_CD) VALUES (?, ?, 'NEW')", id + "-1", id);

		SimpleWorkflowNotifiableEvent sent = run(id, template);
		assertEquals("mfgdemo", sent.getRecipients().get(0).getUserid(), sent.toString());
		assertTrue(sent.toString().contains("Widget " + name), sent.toString());
	}

	/** An alert group of the type on a new claim selection, saved by mfgadmin (who stays signed in); returns its id. */
	static String alertGroup(String name, String type, AnalysisOptionDTO... options) throws Exception {
		StartedWebApplication.awaitInitialised(); // its cache load would drop objects made before it
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		AnalysisDTO group = new AnalysisDTO();
		group.setAnalysisDescriptor(new AnalysisDescriptor());
		group.getAnalysisDescriptor().setName(name);
		group.getAnalysisDescriptor().setType(type);
		group.setAnalysisOptions(new ArrayList<>(List.of(options)));
		group.setDataSelectionDescriptorDTO(new DataSelectionDescriptorDTO());
		group.getDataSelectionDescriptorDTO().setDataSelectionId(DataSelectionJobTest.claimSelection(name, false));
		MetadataDescriptor home = new MetadataDescriptor();
		home.setPath("/Users/mfgadmin/My Folder");
		return ((AnalysisDTO) DselGateway.invoke("analysisServiceClient", "saveAnalysis", group, home))
				.getAnalysisDescriptor().getId();
	}

	/** mfgdemo subscribes to the group's alerts of one product. */
	private static void subscribe(String id, String type, String product) throws Exception {
		EISubscriptionDTO subscription = productSubscription(id, type, new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON), product);
		subscription.setBlnSendEmail(true);
		DselGateway.invoke("eiSubscriptionServiceClient", "addSubscription", subscription);
	}

	/** An active subscription of the user to the group's alerts of one product. */
	static EISubscriptionDTO productSubscription(String id, String type, IdentityDTO user, String product) {
		EISubscriptionComponentAttributeDTO attribute = new EISubscriptionComponentAttributeDTO();
		attribute.setAttributeName("PRODUCT_NM");
		attribute.setSelectedAttributeValues(new ArrayList<>(List.of(new EISubscriptionComponentAttributeValueDTO(product, null))));
		EISubscriptionComponentDTO component = new EISubscriptionComponentDTO();
		component.setComponentId(1);
		component.setSubscriptionComponentAttributes(new ArrayList<>(List.of(attribute)));
		EISubscriptionDTO subscription = new EISubscriptionDTO();
		subscription.setAlertGroupId(id);
		subscription.setEiType(type);
		subscription.setSubscribedUser(user);
		subscription.setBlnActive(true);
		subscription.setEiSubscriptionComponents(new ArrayList<>(List.of(component)));
		return subscription;
	}

	/** Runs the group and returns the notification of the template that its job's observer sent. */
	private static SimpleWorkflowNotifiableEvent run(String id, String template) throws Exception {
		DselGateway.invoke("analysisServiceClient", "executeAnalysis", id);
		assertEquals("COMPLETED", DataSelectionJobTest.endStatus(id));
		assertTrue(DataSelectionJobTest.submittedCode(id, "ANALYSIS").contains("%let analysisid=" + id + ";"), "the job that writes the output");
		return notified(template, id);
	}

	/** The notification of the template about the object that the observer sent on the job's thread once the status was set. */
	private static SimpleWorkflowNotifiableEvent notified(String template, String id) throws Exception {
		LocalEventSender sender = (LocalEventSender) StartedWebApplication.context().getBean("localEventSender");
		for (int i = 0; i < 50; i++) {
			for (SimpleWorkflowNotifiableEvent sent : sender.getSentEvents()) {
				if (template.equals(sent.getTemplateName()) && sent.toString().contains(id)) {
					return sent;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(template + " about " + id + " not in " + sender.getSentEvents());
	}
}
