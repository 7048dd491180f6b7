/*
 * Builds the notification targets for EI analyses from two independent sources: the configured
 * alert users of the analysis, and users subscribed through the EI subscription service.
 * getNotificationInformation returns whichever of the two are non-null, so both groups can be
 * notified for one event. The subscribed-user part is supplied by subclasses through
 * getSubscribedUsersNotificationInformationInternal. It is consulted only when the domain object's
 * status is COMPLETED or COMPLETED_WITH_ERRORS. isSendNotificationEnabled combines the superclass
 * decision with a check that subscriptions actually yield recipients or groups.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractEINotificationInformationBuilder 
													extends AnalysisNotificationInformationBuilder {
	
	private EISubscriptionServiceClient eiSubscriptionServiceClient;

	/**
	 * Every collaborator except the EI subscription client is handed to the superclass; that
	 * client is kept here for subclasses through its getter.
	 */
	public AbstractEINotificationInformationBuilder(final DomainObjectMeta domainObjectMeta,
			final SWAIdentityService swaIdentityService, 
			final EISubscriptionServiceClient eiSubscriptionServiceClient,
			final ConfigurationServiceInterface configurationService,
			final AnalysisServiceCore analysisServiceCore,
			final SWAConfigurationService swaConfigurationService,
			final DirectiveServiceInterface directiveServiceInterface,
			final Locale locale) {
		super(domainObjectMeta, swaIdentityService, configurationService,
				analysisServiceCore, swaConfigurationService, directiveServiceInterface, locale);
		this.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
	}

	@Override
	public List<NotificationInformation> getNotificationInformation()
			throws WarrantyException {
		List<NotificationInformation> notificationInformationList = new ArrayList<NotificationInformation>();
		// Both sources are computed on each call; getSubscribedUsersNotificationInformation
		// reinvokes the subclass hook every time, with no caching.
		NotificationInformation alertUsersNotificationInformation = 
							getAlertUsersNotificationInformation();
		NotificationInformation subscribedUsersNotificationInformation = 
											getSubscribedUsersNotificationInformation();
		//EI alerts are not mutually exclusive. We need to send the email to both, subscribers and 
		//alert recipients.
		if ( alertUsersNotificationInformation != null ) {
			notificationInformationList.add(alertUsersNotificationInformation);
		}
		if ( subscribedUsersNotificationInformation != null ) {
			notificationInformationList.add(subscribedUsersNotificationInformation);
		}
		return notificationInformationList;
	}

	/**
	 * Drops alert recipients whose user id matches any subscriber's id, ignoring case. Alert [A,
	 * c] with subscribers [a] becomes [c]. The alert list is replaced only when both informations
	 * and both recipient lists are non-null; otherwise it is left untouched.
	 */
	private void removeSubscribedUserRecepientsFromAlertUserRecepients(
			NotificationInformation alertUsersNotificationInformation,
			NotificationInformation subscribedUsersNotificationInformation) {
		List<WorkflowNotificationRecipient> filteredAlertUserNotificationRecipients = 
				new ArrayList<WorkflowNotificationRecipient>();
		if ( alertUsersNotificationInformation != null && subscribedUsersNotificationInformation != null) {
			List<WorkflowNotificationRecipient> alertUserNotificationRecipients = 
					alertUsersNotificationInformation.getNotificationRecipients();
			List<WorkflowNotificationRecipient> subscribedUserNotificationRecipients =
					subscribedUsersNotificationInformation.getNotificationRecipients();
			if ( alertUserNotificationRecipients != null  && subscribedUserNotificationRecipients != null) {
				for (WorkflowNotificationRecipient alertUserNotificationRecipient : 
															alertUserNotificationRecipients) {
					// found is set on any match, and the inner loop still runs to the end.
					boolean found = false;
					for (WorkflowNotificationRecipient subscribedUserNotificationRecipient : 
																subscribedUserNotificationRecipients) {
						if ( alertUserNotificationRecipient.getUserid()
								.equalsIgnoreCase(subscribedUserNotificationRecipient.getUserid())) {
							found = true;
						}
					}
					if ( !found ) {
						filteredAlertUserNotificationRecipients.add(alertUserNotificationRecipient);
					}
				}
				alertUsersNotificationInformation.setNotificationRecipients(
										filteredAlertUserNotificationRecipients);
			}
		}
	}
	
	@Override
	protected List<IdentityDTO> getAllAlertUsers() throws WarrantyException {
		List<IdentityDTO> allAlertUsers = new ArrayList<IdentityDTO>();
		Set<IdentityDTO> identities = new HashSet<IdentityDTO>();
		// The analysis definition is fetched by the domain object's key id, so the alert users
		// come from its stored options, not from this builder's state.
		Analysis analysis = getAnalysisServiceCore().fetchAnalysisDefinition(
								getDomainObjectMeta().getId().getObjectKeyId());
		String notificationType = AnalysisUtil.getAnalysisOptionColumn(analysis,"notification");
		// Without a "notification" option the result stays empty, even if "alertUserNames" is
		// filled in.
		if ( !StringUtils.isEmpty(notificationType) ) {
			String alertUsers = AnalysisUtil.getAnalysisOptionColumn(analysis, "alertUserNames");
			if ( !StringUtils.isEmpty(alertUsers)) {
				// The option holds comma-separated user names; each one is resolved to an
				// identity, and names that resolve to null are skipped.
				List<String> eiAlertUsers = StringUtil.convertValuesWithCommaSeperatorToList(alertUsers);
				if ( eiAlertUsers != null ) {
					for (String eiAlertUser : eiAlertUsers) {
						IdentityDTO eiAlertUserIdentity = getSwaIdentityService().
															getSWAIdentity(eiAlertUser, true, true, false);
						
						if ( eiAlertUserIdentity != null ) {
							identities.add(eiAlertUserIdentity);
						}
					}
				}
			}
			// Identities are gathered in a HashSet first, so equal identities appear once and the
			// list order follows the set, not the option text.
			allAlertUsers.addAll(identities);
		}
		return allAlertUsers;
	}
	
	private NotificationInformation getSubscribedUsersNotificationInformation()
			throws WarrantyException {
		DomainObjectMeta domainObject = getDomainObjectMeta();
		// A null domain object, a null status, or any status other than the two completed values
		// yields null, and the subclass hook is not called.
		if (domainObject != null
				&& (SWACommonClientConst.StatusConstants.COMPLETED.getValue()
						.equalsIgnoreCase(domainObject.getObjectStatusCode()) || 
								SWACommonClientConst.StatusConstants.COMPLETED_WITH_ERRORS.getValue()
							.equalsIgnoreCase(domainObject.getObjectStatusCode()))) {
				return getSubscribedUsersNotificationInformationInternal();
		} else {
			return null;
		}
	}

	protected abstract NotificationInformation getSubscribedUsersNotificationInformationInternal() throws WarrantyException;

	public EISubscriptionServiceClient getEiSubscriptionServiceClient() {
		return eiSubscriptionServiceClient;
	}
	
	@Override
	public boolean isSendNotificationEnabled() throws WarrantyException {
		// Both checks always run, so the subscription lookup happens even when the superclass
		// already allows sending. The result is false only when neither allows it.
		boolean isNotificationTypeSet = super.isSendNotificationEnabled();
		boolean validSubscriptionsPresent = areValidSubscriptionsPresent();
		if (!isNotificationTypeSet && !validSubscriptionsPresent) {
			return false;
		} else {
			return true;
		}
	}
	
	private boolean areValidSubscriptionsPresent() throws WarrantyException {
		NotificationInformation subscribedUsersNotificationInformation = getSubscribedUsersNotificationInformation();
		// Subscriptions count as valid only if the information has at least one recipient or at
		// least one group.
		if (subscribedUsersNotificationInformation != null
			&& ((subscribedUsersNotificationInformation.getNotificationRecipients() != null && subscribedUsersNotificationInformation
				.getNotificationRecipients().size() > 0) || (subscribedUsersNotificationInformation
						.getNotificationGroups() != null && subscribedUsersNotificationInformation
						.getNotificationGroups().size() > 0))) {
			return true;
		} else {
			return false;
		}
	}
	
    public ColumnSortOrderDTO getColumnSortOrder(TableMetadata tableMetadata){
    	ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
    	// Order 1 is reserved for ALERT_ISSUE_DATE, so the other columns are numbered from 2.
    	// Columns [A, ALERT_ISSUE_DATE, B] get orders A=2, ALERT_ISSUE_DATE=1, B=3.
    	int i=2;
    	for(ColumnMeta columnMeta : tableMetadata.getColumnMetadata()){
    		ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
    		// The column meta is looked up again by name in the table metadata rather than using
    		// the iterated object.
    		columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(columnMeta.getName()));
    		// The name check ignores case; a matching column sorts newest first and all others
    		// sort ascending.
    		if("ALERT_ISSUE_DATE".equalsIgnoreCase(columnMeta.getName())){
    			columnSortOrderEntryDTO.setOrder(1);
    			columnSortOrderEntryDTO.setSortDirection(SortDirectionDTO.DESCENDING);
    		} else {
	    		columnSortOrderEntryDTO.setOrder(i++);
	    		columnSortOrderEntryDTO.setSortDirection(SortDirectionDTO.ASCENDING);
    		}
    		columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
    	}
    	return columnSortOrderDTO;
    }
	
}
