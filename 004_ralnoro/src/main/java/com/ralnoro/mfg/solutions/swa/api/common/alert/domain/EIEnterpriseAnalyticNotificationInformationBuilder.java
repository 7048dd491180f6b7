/*
 * Builds the alert notification for an enterprise-analytic domain object. It fetches everyone
 * subscribed to the object once, then walks that list twice: first for persons, then for groups.
 * An identity is notified only when its subscribed alert-item result has at least one row. It then
 * gets the base class's analysis variables followed by two table variables: the visible column
 * headers and every result row, formatted. Each qualifying identity costs two workspace-client
 * calls, one for result metadata and one for the full result page.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A ei alert specific implementation of {@link AbstractEINotificationInformationBuilder}
 */
public class EIEnterpriseAnalyticNotificationInformationBuilder extends AbstractEINotificationInformationBuilder {
	
	/**
	 * Serves both the per-identity result metadata lookup and the result table page fetch, so both
	 * calls for one identity go through the same client.
	 */
	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
	
	/** Notification Table Contents Key */
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS = "CONTENTS";
	
	/** Notification Column Headers Key */
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TABLE_COLUMN_NAMES = "COLUMN_NAMES";

	/** The notification template name */
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TEMPLATE_NAME = "FQAEIEnterpriseAnalyticTemplate";
	/**
	 * Returned through getAnalysisTemplateName; it is separate from the subscription template that
	 * getSubscribedUsersNotificationInformationInternal sets on the notification itself.
	 */
	private static final String EI_NOTIFICATION_ANALYSIS_TEMPLATE_NAME = "FQAEIEnterpriseAnalyticAnalysisTemplate";

	public EIEnterpriseAnalyticNotificationInformationBuilder(DomainObjectMeta domainObjectMeta,
			SWAIdentityService swaIdentityService, EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient,
			EISubscriptionServiceClient eiSubscriptionServiceClient, ConfigurationServiceInterface cs, AnalysisServiceCore analysisServiceCore,
			SWAConfigurationService swaConfigurationService, DirectiveServiceInterface ds, Locale locale) {
		// The workspace client is not passed to the base constructor, so this subclass keeps its
		// own reference to it.
		super(domainObjectMeta, swaIdentityService, eiSubscriptionServiceClient, cs, analysisServiceCore, swaConfigurationService, ds, locale);
		this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
	}

	@Override
	protected NotificationInformation getSubscribedUsersNotificationInformationInternal() throws WarrantyException {
		NotificationInformation notificationInformation = new NotificationInformation();
		// The subject text comes from the resource bundle in the builder's locale, and the whole
		// notification uses the subscription template.
		notificationInformation.setDescription(RB.getStringResource("subscription.alertNotification.subject.txt", getLocale()));
		notificationInformation.setTemplateName(EI_NOTIFICATION_SUBSCRIPTION_TEMPLATE_NAME);

		// Subscribers are looked up by the domain object's key id; a null result makes both
		// helpers return empty lists rather than null.
		List<IdentityDTO> allSubscribedUsers = getEiSubscriptionServiceClient().fetchAllSubscribedUsers(
				getDomainObjectMeta().getId().getObjectKeyId());
		
		// Both helpers scan the same subscriber list, each keeping only its own kind, so an
		// identity that is neither a person nor a group is never notified.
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
				if(identityDTO.isPerson() )
				{
					TableMetadata subscribedAdhocAlertItemsResultMetadata = eiEnterpriseAnalyticWorkspaceServiceClient.fetchSubscribedEnterpriseAlertItemsResultMetadata(
							getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true);
					// A null metadata or a total row count of 0 means nothing to report, so that
					// identity gets no notification at all.
					if( subscribedAdhocAlertItemsResultMetadata != null && subscribedAdhocAlertItemsResultMetadata.getTotalRowCount() > 0)
					{
						WorkflowNotificationRecipient workflowNotificationRecipient = new WorkflowNotificationRecipient(identityDTO.getName());
						// Analysis variables come first and the column-name and contents variables
						// are appended after them, giving a fixed order for each recipient.
						List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
						notificationVariables.addAll(getSubscriptionNotificationVariables(subscribedAdhocAlertItemsResultMetadata));
						workflowNotificationRecipient.setVariables(notificationVariables );
						notificationRecipients.add(workflowNotificationRecipient);
					}
				}				
			}
		}
		
		return notificationRecipients;
	}
	
	/**
	 * Mirrors getSubscribedNotificationRecepients for group identities, producing
	 * WorkflowNotificationGroup entries with the same variable layout.
	 */
	private List<WorkflowNotificationGroup> getSubscribedNotificationGroups(List<IdentityDTO> allSubscribedUsers) throws WarrantyException{
		List<WorkflowNotificationGroup> notificationGroups = new ArrayList<WorkflowNotificationGroup>();
		if(allSubscribedUsers != null)
		{
			for(IdentityDTO identityDTO: allSubscribedUsers)
			{
				if(identityDTO.isGroup() )
				{
					TableMetadata subscribedAdhocAlertItemsResultMetadata = eiEnterpriseAnalyticWorkspaceServiceClient.fetchSubscribedEnterpriseAlertItemsResultMetadata(
							getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true);
					if(subscribedAdhocAlertItemsResultMetadata != null && subscribedAdhocAlertItemsResultMetadata.getTotalRowCount() > 0)
					{
						WorkflowNotificationGroup workflowNotificationGroup = new WorkflowNotificationGroup(identityDTO.getName());
						List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
						notificationVariables.addAll(getSubscriptionNotificationVariables(subscribedAdhocAlertItemsResultMetadata));
						workflowNotificationGroup.setVariables(notificationVariables );
						notificationGroups.add(workflowNotificationGroup);
					}
				}
			}
		}
		
		return notificationGroups;
	}

	/**
	 * Produces two variables from one metadata object: COLUMN_NAMES, from the visible column
	 * metadata, and CONTENTS, from the fetched result page.
	 */
	private List<NotificationVariable> getSubscriptionNotificationVariables(TableMetadata subscribedAdhocAlertItemsResultMetadata)throws WarrantyException{
		
		List<NotificationVariable> notificationVariables = new ArrayList<NotificationVariable>();
		
		List<String> columnNames = getAlertTableColumnNames(subscribedAdhocAlertItemsResultMetadata.getColumnMetadata());
		notificationVariables.add(new NotificationVariable(EI_NOTIFICATION_SUBSCRIPTION_TABLE_COLUMN_NAMES, columnNames, 3));

		Map<Integer, List<String>> contents = getTableContents(subscribedAdhocAlertItemsResultMetadata);
		
		notificationVariables.add(new NotificationVariable(EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS, contents, 3));
		
		return notificationVariables;	
	}

	/**
	 * Asks for one page that starts at row 0 and whose size equals the total row count, so every
	 * row comes back in a single call. For example, 25 rows give a page size of 25.
	 */
	private Map<Integer, List<String>> getTableContents(
			TableMetadata subscribedAdhocAlertItemsResultMetadata) throws WarrantyException {
		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO defaultPaginationInformationDTO =  new DefaultPaginationInformationDTO();
		defaultPaginationInformationDTO.setPageSize(subscribedAdhocAlertItemsResultMetadata.getTotalRowCount());
		defaultPaginationInformationDTO.setStartingRowIndex(0);
		pageTableRequestDTO.setPaginationInformation(defaultPaginationInformationDTO);
		pageTableRequestDTO.setTableMetadata(subscribedAdhocAlertItemsResultMetadata);
		ColumnSortOrderDTO columnSortOrder = getColumnSortOrder(subscribedAdhocAlertItemsResultMetadata);
		pageTableRequestDTO.setColumnSortOrder(columnSortOrder );
		Page resultTablePage = eiEnterpriseAnalyticWorkspaceServiceClient.fetchEnterpriseAlertItemsResultTablePage(pageTableRequestDTO);
		// Keys are zero-based row indexes. The map is filled column by column: visible columns
		// A=[a1,a2] and B=[b1,b2] give {0:[a1,b1], 1:[a2,b2]}. Hidden columns add no cells.
		Map<Integer, List<String>> contents = new HashMap<Integer, List<String>>();	

		for(ColumnDTO columnDTO: resultTablePage.getColumns() )
		{
			if( columnDTO.getColumnMeta().isVisible() )
			{
				int rowIndex = 0;
				for(String columnValue: columnDTO.getColumnValues() )
				{
					// The first visible column creates each row list; later columns append to the
					// list already stored under that index.
					List<String> row = contents.get(rowIndex);
					if( row == null)
					{
						row = new ArrayList<String>();
						contents.put(rowIndex, row);
					}
					// With a null format the value is kept as is; a numeric format that cannot
					// parse the value logs the error and keeps the original text.
					row.add(FormatUtil.format(columnValue, columnDTO.getColumnMeta().getFormat() ));
		
					rowIndex++;
				}
			}				
		}
		return contents;
	}
	
	/**
	 * Returns column names of alert table 
	 */
	private List<String> getAlertTableColumnNames(List<ColumnMeta> columnMetadata) {
		// A null metadata list yields an empty header list. Hidden columns are skipped, matching
		// the visibility filter used for the contents.
		List<String> columnNames = new ArrayList<String>();

		if (columnMetadata != null) {
			for (ColumnMeta columnMeta : columnMetadata) {
				if (!columnMeta.isVisible()) {
					continue;
				}
				// Falls back to the column name when no label is set, so every visible column
				// still gets a header.
				String label = columnMeta.getLabel() == null ? columnMeta.getName() : columnMeta.getLabel();
				columnNames.add(label);
			}
		}

		return columnNames;
	}

	@Override
	protected boolean isViewLogSupported() {
		return false;
	}

	@Override
	protected String getAnalysisTemplateName() {
		return EI_NOTIFICATION_ANALYSIS_TEMPLATE_NAME;
	}
}
