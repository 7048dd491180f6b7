package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** W11: a user subscribed to the alerts of a threshold alert group for one product gets that product as the subscription's criteria. */
class EmergingIssuesJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void subscriptionToAnAlertGroupFiltersItsAlerts() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W11 alerts " + System.nanoTime();
		AnalysisDTO group = new AnalysisDTO();
		group.setAnalysisDescriptor(new AnalysisDescriptor());
		group.getAnalysisDescriptor().setName(name);
		group.getAnalysisDescriptor().setType("EITHRESHOLD");
		group.setAnalysisOptions(new ArrayList<>());
		group.setDataSelectionDescriptorDTO(new DataSelectionDescriptorDTO());
		group.getDataSelectionDescriptorDTO().setDataSelectionId(DataSelectionJobTest.claimSelection(name, false));
		MetadataDescriptor home = new MetadataDescriptor();
		home.setPath("/Users/mfgadmin/My Folder");
		String groupId = ((AnalysisDTO) DselGateway.invoke("analysisServiceClient", "saveAnalysis", group, home)).getAnalysisDescriptor().getId();

		EISubscriptionComponentAttributeDTO product = new EISubscriptionComponentAttributeDTO();
		product.setAttributeName("PRODUCT_NM");
		product.setSelectedAttributeValues(new ArrayList<>(Collections.singletonList(new EISubscriptionComponentAttributeValueDTO("Widget " + name, null))));
		EISubscriptionComponentDTO component = new EISubscriptionComponentDTO();
		component.setComponentId(1);
		component.setSubscriptionComponentAttributes(new ArrayList<>(Collections.singletonList(product)));
		IdentityDTO demo = new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON);
		EISubscriptionDTO subscription = new EISubscriptionDTO();
		subscription.setAlertGroupId(groupId);
		subscription.setEiType("EITHRESHOLD");
		subscription.setSubscribedUser(demo);
		subscription.setBlnActive(true);
		subscription.setEiSubscriptionComponents(new ArrayList<>(Collections.singletonList(component)));
		DselGateway.invoke("eiSubscriptionServiceClient", "addSubscription", subscription);

		EISubscriptionDTO read = (EISubscriptionDTO) DselGateway.invoke("eiSubscriptionServiceClient", "fetchSubscription", groupId, demo);
		assertEquals(name, read.getAlertGroupName());
		String where = (String) DselGateway.invoke("eiSubscriptionServiceClient", "getSubscriptionWhereClauseCriteria", read);
		assertTrue(where.contains("PRODUCT_NM") && where.contains("Widget " + name), where);
	}
}
