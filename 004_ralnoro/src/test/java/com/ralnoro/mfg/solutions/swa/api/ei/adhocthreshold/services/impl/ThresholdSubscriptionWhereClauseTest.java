/*
 * Checks how EIAdhocThresholdServiceClientImpl picks the threshold alert groups a user may see.
 * Its three services are JDK proxies. The identity service answers only for alice, and the
 * subscription client returns per-group subscriptions and echoes each one's criteria. The core
 * returns the groups and records the filter it is asked to test. The assertions then read the
 * visible list and the recorded filters.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services.EIAdhocThresholdServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A user sees a finished threshold alert group when its output rows match one of the user's
 * subscriptions and cross the threshold: the subscriptions' criteria are OR-ed and AND-ed with
 * FLAGISSUE = 1; no subscription matches no row.
 */
class ThresholdSubscriptionWhereClauseTest {

	/**
	 * Each proxy implements just the one interface and routes every call to the handler, so the
	 * handlers dispatch on method name.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(ThresholdSubscriptionWhereClauseTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * The criteria text goes into the subscription id, so the subscription proxy can hand it back
	 * as the where clause.
	 */
	private static EISubscriptionDTO subscription(String criteria) {
		EISubscriptionDTO subscription = new EISubscriptionDTO();
		subscription.setSubscriptionId(criteria);
		return subscription;
	}

	private static ThresholdAlertGroupDTO group(String id, String status) {
		ThresholdAlertGroupDTO group = new ThresholdAlertGroupDTO();
		group.setAnalysisId(id);
		group.setStatusCode(status);
		return group;
	}

	@Test
	void subscriptionsOfEachFinishedGroupBecomeItsFilter() throws Exception {
		ThresholdAlertGroupDTO g1 = group("G1", "completed");
		// G1's lowercase status still counts as completed, since G1 is queried; G3 is running and
		// never reaches the filter check.
		List<ThresholdAlertGroupDTO> groups = Arrays.asList(g1, group("G2", "COMPLETED"), group("G3", "RUNNING"));
		Map<String, List<EISubscriptionDTO>> subscriptions = new LinkedHashMap<String, List<EISubscriptionDTO>>();
		subscriptions.put("G1", Arrays.asList(subscription("MODEL_NM IN ('Sedan')"), subscription("BUILD_YEAR IN (2019)")));
		subscriptions.put("G2", Collections.<EISubscriptionDTO>emptyList());
		Map<String, String> filters = new LinkedHashMap<String, String>();
		IdentityDTO identity = new IdentityDTO();

		EIAdhocThresholdServiceClientImpl client = new EIAdhocThresholdServiceClientImpl();
		client.setSwaIdentityService(proxy(SWAIdentityService.class, (p, m, a) -> "alice".equals(a[0]) ? identity : null));
		client.setEiSubscriptionServiceClient(proxy(EISubscriptionServiceClient.class, (p, m, a) -> {
			if (m.getName().equals("fetchAllApplicableSubscriptions")) {
				assertSame(identity, a[1]);
				// The first argument is the group's analysis id, which is the key of the
				// subscriptions map.
				return subscriptions.get(a[0]);
			}
			return ((EISubscriptionDTO) a[0]).getSubscriptionId(); // getSubscriptionWhereClauseCriteria
		}));
		client.setEiAdhocThresholdServiceCore(proxy(EIAdhocThresholdServiceCore.class, (p, m, a) -> {
			if (m.getName().equals("fetchThresholdAlertGroupData")) {
				// A fresh mutable copy on each call, so any change the client makes to the list
				// leaves groups untouched.
				return new ArrayList<ThresholdAlertGroupDTO>(groups);
			}
			String group = ((ThresholdAlertGroupDTO) a[0]).getAnalysisId();
			filters.put(group, (String) a[1]); // isSubscribedThresholdAlertGroupData
			// Only a filter containing FLAGISSUE counts as matching, so G2, whose filter lacks it,
			// is left out of the result.
			return ((String) a[1]).contains("FLAGISSUE");
		}));

		List<?> visible = client.fetchSubscribedThresholdAlertItems("alice");

		assertEquals(Collections.singletonList(g1), visible);
		assertEquals(" ((MODEL_NM IN ('Sedan') OR BUILD_YEAR IN (2019)) AND FLAGISSUE = 1) ", filters.get("G1"));
		// A group with no subscriptions gets a condition that is never true, so it matches no row.
		assertEquals(" ( 1  NE  1 ) ", filters.get("G2"));
		assertEquals(2, filters.size()); // a group that is still running is not queried
	}
}
