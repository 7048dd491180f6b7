/*
 * Builds the alert notification for an ad-hoc threshold domain object. It fetches the object's
 * subscribers once, scans them for persons and then for groups, and keeps an identity only when
 * the threshold client reports subscribed alert items for it. Each kept identity gets the base
 * class's analysis variables plus one CONTENTS variable. That variable holds a six-entry text list
 * describing the object's threshold alert group.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A ei alert specific implementation of {@link AbstractEINotificationInformationBuilder}
 */
public class EIThresholdNotificationInformationBuilder extends AbstractEINotificationInformationBuilder {
	
	/**
	 * Used both to decide whether an identity has subscribed alert items and to fetch the
	 * threshold alert group whose details fill the contents.
	 */
	private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
	
	/** Notification Table Contents Key */
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS = "CONTENTS";

	/** The notification template name */
	private static final String EI_NOTIFICATION_TEMPLATE_NAME = "FQAEIAdhocThresholdTemplate";

	public EIThresholdNotificationInformationBuilder(DomainObjectMeta domainObjectMeta,
			SWAIdentityService swaIdentityService, EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient,
			EISubscriptionServiceClient eiSubscriptionServiceClient, ConfigurationServiceInterface cs, AnalysisServiceCore analysisServiceCore,
			SWAConfigurationService swaConfigurationService, DirectiveServiceInterface ds, Locale locale) {
		// The threshold client is not handed to the base constructor, so this subclass keeps it in
		// its own field.
		super(domainObjectMeta, swaIdentityService, eiSubscriptionServiceClient, cs, analysisServiceCore, swaConfigurationService, ds, locale);
		this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
	}

	@Override
	protected NotificationInformation getSubscribedUsersNotificationInformationInternal() throws WarrantyException {
		NotificationInformation notificationInformation = new NotificationInformation();
		notificationInformation.setDescription(RB.getStringResource("subscription.alertNotification.subject.txt", getLocale()));
		notificationInformation.setTemplateName(EI_NOTIFICATION_TEMPLATE_NAME);

		// Subscribers are looked up by the domain object's key id; a null list leaves both
		// recipients and groups empty.
		List<IdentityDTO> allSubscribedUsers = getEiSubscriptionServiceClient().fetchAllSubscribedUsers(
				getDomainObjectMeta().getId().getObjectKeyId());
		
		List<WorkflowNotificationRecipient> subscribedNotificationRecipients =  getSubscribedNotificationRecepients(allSubscribedUsers);
		List<WorkflowNotificationGroup> subscribedNotificationGroups = getSubscribedNotificationGroups(allSubscribedUsers);
		
		notificationInformation.setNotificationRecipients(subscribedNotificationRecipients);
		notificationInformation.setNotificationGroups(subscribedNotificationGroups);
		
		return notificationInformation;
	}
	
	private List<WorkflowNotificationRecipient> getSubscribedNotificationRecepients(List<IdentityDTO> allSubscribedUsers) throws WarrantyException 
	{
		List<WorkflowNotificationRecipient> notificationRecipients = new ArrayList<WorkflowNotificationRecipient>();
		if(allSubscribedUsers != null)
		{
			for(IdentityDTO identityDTO: allSubscribedUsers)
			{
				// The && short-circuits, so the service check runs only for person identities and
				// not for groups or other kinds.
				if(identityDTO.isPerson() && 
						eiAdhocThresholdServiceClient.hasSubscribedAlertItems(getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true) )
				{
					WorkflowNotificationRecipient workflowNotificationRecipient = new WorkflowNotificationRecipient(identityDTO.getName());
					List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
					// Analysis variables come first, then the single CONTENTS variable is appended
					// to that list.
					notificationVariables.addAll(getSubscriptionNotificationVariables(getDomainObjectMeta(), identityDTO));
					workflowNotificationRecipient.setVariables(notificationVariables );
					notificationRecipients.add(workflowNotificationRecipient);
				}				
			}
		}
		
		return notificationRecipients;
	}
	
	private List<WorkflowNotificationGroup> getSubscribedNotificationGroups(List<IdentityDTO> allSubscribedUsers) throws WarrantyException{
		List<WorkflowNotificationGroup> notificationGroups = new ArrayList<WorkflowNotificationGroup>();
		if(allSubscribedUsers != null)
		{
			for(IdentityDTO identityDTO: allSubscribedUsers)
			{
				// Groups go through the same check as persons but become WorkflowNotificationGroup
				// entries instead of recipients.
				if(identityDTO.isGroup() &&
						eiAdhocThresholdServiceClient.hasSubscribedAlertItems(getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true) )
				{
					WorkflowNotificationGroup workflowNotificationGroup = new WorkflowNotificationGroup(identityDTO.getName());
					List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
					notificationVariables.addAll(getSubscriptionNotificationVariables(getDomainObjectMeta(), identityDTO));
					workflowNotificationGroup.setVariables(notificationVariables );
					notificationGroups.add(workflowNotificationGroup);
				}
			}
		}
		
		return notificationGroups;
	}

	/**
	 * The threshold alert group is fetched by the domain object's key id alone. Every notified
	 * identity therefore receives the same contents, and the fetch is repeated once for each
	 * identity that qualifies.
	 */
	private List<NotificationVariable> getSubscriptionNotificationVariables(DomainObjectMeta domainObjectMeta, IdentityDTO identityDTO)throws WarrantyException{
		
		List<NotificationVariable> notificationVariables = new ArrayList<NotificationVariable>();
		
		ThresholdAlertGroupDTO thresholdAlertGroup = eiAdhocThresholdServiceClient.fetchThresholdAlertGroup(domainObjectMeta.getId().getObjectKeyId());
		
		List<String> contents = new ArrayList<String>();
		
		// Each variable code shows its label when set and otherwise falls back to its name, so the
		// entry is never left as a null label.
		String reportingVariableLabel = thresholdAlertGroup.getReportVariableCode().getLabel() == null ? 
				thresholdAlertGroup.getReportVariableCode().getName() : thresholdAlertGroup.getReportVariableCode().getLabel();
		String analysisVariableLabel = thresholdAlertGroup.getAnalysisVariableCode().getLabel() == null ? 
						thresholdAlertGroup.getAnalysisVariableCode().getName() : thresholdAlertGroup.getAnalysisVariableCode().getLabel();
		// Entries are added in a fixed order: reporting label, analysis label, status code,
		// threshold, bars above and bars below. Position is the only thing that identifies each
		// value in the list.
		contents.add(reportingVariableLabel);
		contents.add(analysisVariableLabel);
		contents.add(thresholdAlertGroup.getStatusCode());
		// Concatenating with an empty string turns each value into its plain text form, with no
		// locale-specific formatting applied.
		contents.add(thresholdAlertGroup.getThreshold()+"");
		contents.add(thresholdAlertGroup.getBarsAboveThreshold()+"");
		contents.add(thresholdAlertGroup.getBarsBelowThreshold()+"");

		notificationVariables.add(new NotificationVariable(EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS, contents, 3));
		
		return notificationVariables;	
	}

}
