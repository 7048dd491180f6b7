/*
 * Builds notifications for subscribers of an ad hoc analytic, one per subscribed person or group
 * that currently has alert items. The subject is a fixed localized string, and the addressees come
 * from the subscription client. For each identity, the workspace client is asked for that
 * identity's alert-item result metadata, and identities with no rows are skipped. Included
 * identities get the inherited analysis variables plus two table variables. Those are the visible
 * column labels and the rows, fetched in one full-size page and pivoted from columns into rows.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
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

public class EIAdhocAnalyticNotificationInformationBuilder extends AbstractEINotificationInformationBuilder {
	
	/**
	 * Used twice per included identity: once for the result metadata and once, through
	 * getTableContents, for the full result page.
	 */
	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;

	/**
	 * Keys for the row map and the column-label list that the template renders as a table.
	 */
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS = "CONTENTS";
	private static final String EI_NOTIFICATION_SUBSCRIPTION_TABLE_COLUMN_NAMES = "COLUMN_NAMES";
	private static final String EI_NOTIFICATION_TEMPLATE_NAME = "FQAEIAdhocAnalyticTemplate";
	
	
	/**
	 * Hands every collaborator except the workspace client to the parent, which exposes them
	 * through getters such as getEiSubscriptionServiceClient and getDomainObjectMeta.
	 */
	public EIAdhocAnalyticNotificationInformationBuilder (DomainObjectMeta domainObjectMeta, SWAIdentityService swaIdentityService, EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient, 
			EISubscriptionServiceClient eiSubscriptionServiceClient, ConfigurationServiceInterface configurationService,
			AnalysisServiceCore analysisServiceCore, SWAConfigurationService swaConfigurationService, DirectiveServiceInterface directiveServiceInterface, Locale locale) {
		super(domainObjectMeta, swaIdentityService, eiSubscriptionServiceClient, configurationService, analysisServiceCore, swaConfigurationService, directiveServiceInterface, locale);
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
	}
	
	@Override
	protected NotificationInformation getSubscribedUsersNotificationInformationInternal()
			throws WarrantyException {
		NotificationInformation notificationInformation = new NotificationInformation();
		notificationInformation.setDescription(RB.getStringResource("subscription.alertNotification.subject.txt", getLocale()));
		notificationInformation.setTemplateName(EI_NOTIFICATION_TEMPLATE_NAME);
		// Subscribers are looked up by the analysis key id, and the same list feeds both the
		// person and the group pass.
		List<IdentityDTO> allSubscribedUsers = getEiSubscriptionServiceClient().fetchAllSubscribedUsers(getDomainObjectMeta().getId().getObjectKeyId());
		
		List<WorkflowNotificationRecipient> subscribedNotificationRecipients = getSubscribedNotificationRecepients(allSubscribedUsers);
		List<WorkflowNotificationGroup> subscribedNotificationGroups = getSubscribedNotificationGroups(allSubscribedUsers);
		
		notificationInformation.setNotificationRecipients(subscribedNotificationRecipients);
		notificationInformation.setNotificationGroups(subscribedNotificationGroups);
		
		return notificationInformation;
	}
	
	
	/**
	 * Issues one metadata request per person subscriber, passing that person's name so the result
	 * reflects their own subscription.
	 */
	private List<WorkflowNotificationRecipient> getSubscribedNotificationRecepients (List<IdentityDTO> allSubscribedUsers) throws WarrantyException {
		List<WorkflowNotificationRecipient> notificationRecipients = new ArrayList<WorkflowNotificationRecipient>();
		if (allSubscribedUsers != null) {
			for (IdentityDTO identityDTO : allSubscribedUsers) {
				if (identityDTO.isPerson()) {
					TableMetadata subscribedAdhocAlertItemsResultMetadata = this.eiAdhocAnalyticWorkspaceServiceClient.fetchSubscribedAdhocAlertItemsResultMetadata(getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true);
					
					// A null metadata object or a total row count of 0 skips that person entirely,
					// so nobody receives an empty table.
					if (subscribedAdhocAlertItemsResultMetadata != null && subscribedAdhocAlertItemsResultMetadata.getTotalRowCount() > 0) {
						// Add recipients
						WorkflowNotificationRecipient workflowNotificationRecipient = new WorkflowNotificationRecipient(identityDTO.getName());
						// Analysis variables come first and the subscription table variables are
						// appended after them.
						List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
						notificationVariables.addAll(getSubscriptionNotificationVariables(subscribedAdhocAlertItemsResultMetadata));
						workflowNotificationRecipient.setVariables(notificationVariables);
						notificationRecipients.add(workflowNotificationRecipient);
					}
				}
			}
		}
		return notificationRecipients;
	}
	
	/**
	 * Same filtering and variable assembly as the recipient pass, applied to group identities.
	 */
	private List<WorkflowNotificationGroup> getSubscribedNotificationGroups(List<IdentityDTO> allSubscribedUsers) throws WarrantyException {
		List<WorkflowNotificationGroup> notificationGroups = new ArrayList<WorkflowNotificationGroup>();
		
		if (allSubscribedUsers != null) {
			for (IdentityDTO identityDTO : allSubscribedUsers) {
				if (identityDTO.isGroup()) {
					TableMetadata subscribedAdhocAlertItemsResultMetadata = this.eiAdhocAnalyticWorkspaceServiceClient.fetchSubscribedAdhocAlertItemsResultMetadata(getDomainObjectMeta().getId().getObjectKeyId(), identityDTO.getName(), true);
					if (subscribedAdhocAlertItemsResultMetadata != null && subscribedAdhocAlertItemsResultMetadata.getTotalRowCount() > 0) {
						// Add groups
						WorkflowNotificationGroup workflowNotificationGroup = new WorkflowNotificationGroup(identityDTO.getName());
						List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
						notificationVariables.addAll(getSubscriptionNotificationVariables(subscribedAdhocAlertItemsResultMetadata));
						workflowNotificationGroup.setVariables(notificationVariables);
						notificationGroups.add(workflowNotificationGroup);
					}
				}
			}
		}
		return notificationGroups;
	}
	
	/**
	 * Produces exactly two variables, column labels then row contents. Both keep only columns
	 * flagged visible, so the header and the cells are filtered by the same rule.
	 */
	private List<NotificationVariable> getSubscriptionNotificationVariables(TableMetadata subscribedAdhocAlertItemsResultMetadata) throws WarrantyException {
		List<NotificationVariable> notificationVariables = new ArrayList<NotificationVariable>();
		
		// Column Names
		List<String> columnNames = getAlertTableColumnNames(subscribedAdhocAlertItemsResultMetadata.getColumnMetadata());
		notificationVariables.add(new NotificationVariable(EI_NOTIFICATION_SUBSCRIPTION_TABLE_COLUMN_NAMES, columnNames, 3));
		
		// Table Contents
		Map<Integer, List<String>> contents = getTableContents(subscribedAdhocAlertItemsResultMetadata);
		notificationVariables.add(new NotificationVariable(EI_NOTIFICATION_SUBSCRIPTION_TABLE_CONTENTS, contents, 3));
		
		return notificationVariables;
	}
	
	/**
	 * Requests a single page starting at row 0 whose size equals the total row count, so every row
	 * arrives in one call. The page is then pivoted from column-major to a map of row index to
	 * cell list. For example, visible columns A=[a1,a2] and B=[b1,b2] become {0:[a1,b1],
	 * 1:[a2,b2]}, each cell passed through FormatUtil with its column's format.
	 */
	private Map<Integer, List<String>> getTableContents(TableMetadata subscribedAdhocAlertItemsResultMetadata) throws WarrantyException {
		PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
		DefaultPaginationInformationDTO defaultPaginationInformationDTO = new DefaultPaginationInformationDTO();
		defaultPaginationInformationDTO.setPageSize(subscribedAdhocAlertItemsResultMetadata.getTotalRowCount());
		defaultPaginationInformationDTO.setStartingRowIndex(0);
		pageTableRequestDTO.setPaginationInformation(defaultPaginationInformationDTO);
		pageTableRequestDTO.setTableMetadata(subscribedAdhocAlertItemsResultMetadata);
		// Sort order comes from the parent's getColumnSortOrder for this metadata, so rows appear
		// in that order.
		ColumnSortOrderDTO columnSortOrder = getColumnSortOrder(subscribedAdhocAlertItemsResultMetadata);
		pageTableRequestDTO.setColumnSortOrder(columnSortOrder);
		
		Page resultTablePage = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertItemsResultTablePage(pageTableRequestDTO);
		Map<Integer, List<String>> contents = new HashMap<Integer, List<String>>();
		for (ColumnDTO columnDTO : resultTablePage.getColumns()) {
			if (columnDTO.getColumnMeta().isVisible()) {
				// The row index restarts for each column, so the n-th value of every visible
				// column lands in row n.
				int rowIndex = 0;
				for (String columnValue : columnDTO.getColumnValues()) {
					List<String> row = contents.get(rowIndex);
					// Rows are created lazily by the first visible column that reaches that index.
					if (row == null) {
						row = new ArrayList<String>();
						contents.put(rowIndex, row);
					}
					row.add(FormatUtil.format(columnValue, columnDTO.getColumnMeta().getFormat()));
					rowIndex++;
				}
			}
		}
		return contents;
	}
	
	/**
	 * Returns visible columns' labels in metadata order; null metadata gives an empty list.
	 */
	private List<String> getAlertTableColumnNames(List<ColumnMeta> columnMetadata) {
		List<String> columnNames = new ArrayList<String>();
		if (columnMetadata != null) {
			for (ColumnMeta columnMeta : columnMetadata) {
				if (columnMeta.isVisible()) {
					// Falls back to the column name only when the label is null; an empty label is
					// kept as is.
					String label = columnMeta.getLabel() == null ? columnMeta.getName() : columnMeta.getLabel();
					columnNames.add(label);
				}
			}
		}
		return columnNames;
	}
}
