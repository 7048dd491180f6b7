/*
 * Runs threshold alert groups and their subscriptions through the gateway. The alert groups and
 * product subscriptions come from the helpers of JobNotificationJobTest, whose alertGroup also
 * signs in as mfgadmin, so these tests never sign in themselves. Completion and submitted code are
 * checked with DataSelectionJobTest.endStatus and submittedCode. Subscriptions are made for
 * mfgdemo, and the tests that add one delete the group's subscriptions at the end.
 */
package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.jobs.analysis.AnalysisLifecycleTest;

/**
 * A new threshold alert group runs (its SAS code goes to the job execution) and is listed in the EI workspace; a user
 * subscribed to its alerts for one product gets that product as the subscription's criteria; it is paused and removed.
 */
class EmergingIssuesJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void subscriptionToAnAlertGroupFiltersItsAlerts() throws Exception {
		String name = "W11 alerts " + System.nanoTime();
		// The threshold is 7.5, and the group reports by PRODUCT_NM and analyses CLAIM_TYPE_CD;
		// the threshold comes back in the listing checked below.
		String groupId = JobNotificationJobTest.alertGroup(name, "EITHRESHOLD", AnalysisLifecycleTest.option("thresholdValue", "7.5"),
				AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"), AnalysisLifecycleTest.option("analysisVar", "CLAIM_TYPE_CD"));
		DselGateway.invoke("analysisServiceClient", "executeAnalysis", groupId);
		// endStatus waits at most about ten seconds for the run started just above.
		assertEquals("COMPLETED", DataSelectionJobTest.endStatus(groupId));
		String code = DataSelectionJobTest.submittedCode(groupId, "ANALYSIS");
		assertTrue(code.contains(groupId), code);
		List<?> groups = (List<?>) DselGateway.invoke("eiAdhocThresholdServiceClient", "fetchThresholdAlertGroups");
		// Comparing the threshold with == is exact here because 7.5 is exactly representable as a
		// double.
		assertTrue(groups.stream().anyMatch(g -> groupId.equals(((ThresholdAlertGroupDTO) g).getAnalysisId())
				&& name.equals(((ThresholdAlertGroupDTO) g).getAlertGroupName()) && ((ThresholdAlertGroupDTO) g).getThreshold() == 7.5));

		IdentityDTO demo = new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON);
		// The subscription limits the group's alerts to DataSelectionJobTest.PRODUCT.
		DselGateway.invoke("eiSubscriptionServiceClient", "addSubscription",
				JobNotificationJobTest.productSubscription(groupId, "EITHRESHOLD", demo, DataSelectionJobTest.PRODUCT));

		EISubscriptionDTO read = (EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo);
		assertEquals(name, read.getAlertGroupName());
		String where = (String) DselGateway.invoke("eiSubscriptionServiceClient", "getSubscriptionWhereClauseCriteria", read);
		// The criteria built from the subscription must name both the column and the product
		// value.
		assertTrue(where.contains("PRODUCT_NM") && where.contains(DataSelectionJobTest.PRODUCT), where);
		// Passing false to setActive must turn off the active flag of the subscription fetched
		// next.
		DselGateway.invoke("eiSubscriptionServiceClient", "setActive", demo, groupId, false);
		assertFalse(((EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo)).isBlnActive());
		DselGateway.invoke("eiSubscriptionServiceClient", "deleteSubscription", groupId);
		// After deleteSubscription with only the group id, fetching for mfgdemo must return null.
		assertNull(DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo));
	}

	/** The default subscription of a group reported by a claim column that no data selection attribute holds offers that column. */
	@Test
	void defaultSubscriptionOffersAReportColumnOfTheMart() throws Exception {
		// The report and analysis variables are swapped from the first test, so this group reports
		// by CLAIM_TYPE_CD.
		String groupId = JobNotificationJobTest.alertGroup("W11 default " + System.nanoTime(), "EITHRESHOLD",
				AnalysisLifecycleTest.option("thresholdValue", "7.5"), AnalysisLifecycleTest.option("reportVar", "CLAIM_TYPE_CD"),
				AnalysisLifecycleTest.option("analysisVar", "PRODUCT_NM"));
		EISubscriptionDTO made = (EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "getDefaultSubscription", groupId);
		// The first attribute of the first component must be the report column.
		assertEquals("CLAIM_TYPE_CD", made.getEiSubscriptionComponents().get(0).getSubscriptionComponentAttributes().get(0).getAttributeName());
	}

	/** Components added to a subscription after it was updated keep their own ids, beside the components stored by the update. */
	@Test
	void componentsAddedAfterAnUpdateAreKeptBesideTheStoredOnes() throws Exception {
		String groupId = JobNotificationJobTest.alertGroup("W11 update " + System.nanoTime(), "EITHRESHOLD",
				AnalysisLifecycleTest.option("thresholdValue", "7.5"), AnalysisLifecycleTest.option("reportVar", "PRODUCT_NM"),
				AnalysisLifecycleTest.option("analysisVar", "CLAIM_TYPE_CD"));
		IdentityDTO demo = new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON);
		DselGateway.invoke("eiSubscriptionServiceClient", "addSubscription", JobNotificationJobTest.productSubscription(groupId, "EITHRESHOLD", demo, "Widget A"));
		EISubscriptionDTO stored = (EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo);
		// The subscription is updated exactly as fetched, before the second product is added.
		DselGateway.invoke("eiSubscriptionServiceClient", "updateSubscription", stored);

		// A second addSubscription for the same group and user, this time with another product.
		DselGateway.invoke("eiSubscriptionServiceClient", "addSubscription", JobNotificationJobTest.productSubscription(groupId, "EITHRESHOLD", demo, "Widget B"));

		EISubscriptionDTO read = (EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo);
		// Two components, one per product, show that the later add joined the stored subscription
		// instead of replacing it.
		assertEquals(2, read.getEiSubscriptionComponents().size());
		String where = (String) DselGateway.invoke("eiSubscriptionServiceClient", "getSubscriptionWhereClauseCriteria", read);
		assertTrue(where.contains("Widget A") && where.contains("Widget B"), where);
		// Deleting by group id removes the mfgdemo subscription created here.
		DselGateway.invoke("eiSubscriptionServiceClient", "deleteSubscription", groupId);
	}
}
