/*
 * Builds the alert notification sent when an analysis changes, addressed to the user who created
 * it. getNotificationInformation calls getAlertUsersNotificationInformation, which formats a
 * localized subject and picks the template name. It then resolves the creator through
 * getAllAlertUsers and splits that identity list into person recipients and group entries. Each
 * recipient or group gets its own variable list from getAnalysisNotificationVariables.
 * isSendNotificationEnabled is a separate gate that reads the analysis definition's "notification"
 * option. Subclasses can change the template name, the alert users, the variables and whether a
 * log link is added by overriding the protected hooks.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAWebUtil;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AnalysisNotificationInformationBuilder extends AbstractDefaultNotificationBuilder {
	
	private SWAIdentityService swaIdentityService;
	private DomainObjectMeta domainObjectMeta;
	private ConfigurationServiceInterface configurationService;
	private AnalysisServiceCore analysisServiceCore;
	private SWAConfigurationService swaConfigurationService;
	private DirectiveServiceInterface directiveServiceInterface;
	
	/**
	 * Variable keys that the notification template substitutes; each is paired with a value in
	 * getAnalysisNotificationVariables.
	 */
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_NAME = "ANALYSIS_NAME";
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_ID = "ANALYSIS_ID";
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_STATUS = "ANALYSIS_STATUS";
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_TYPE = "ANALYSIS_TYPE";
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_CREATED_BY = "ANALYSIS_CREATED_BY";
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_DEEP_LINKING_URL = "DEEP_LINKING_URL";
	
	/**
	 * Added to the variables only when isViewLogSupported returns true.
	 */
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_ANALYSIS_LOG_URL = "ANALYSIS_LOG_URL";
	
	/**
	 * Returned by getAnalysisTemplateName, so a subclass overriding that method replaces this
	 * name.
	 */
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_NAME = "FQAAnalysisTemplate";
	
	/** adding description parameter **/
	private static final String ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_DESCRIPTION = "ANALYSIS_DESCRIPTION";
	
	/**
	 * Used for the resource-bundle subject and for the status and type labels, through the field
	 * directly or through getLocale.
	 */
	private Locale locale;
	
	/**
	 * Only stores its arguments and checks none of them for null. domainObjectMeta must carry an
	 * id, because the subject, variables and URLs all dereference getId().
	 */
	public AnalysisNotificationInformationBuilder (DomainObjectMeta domainObjectMeta, SWAIdentityService swaIdentityService, ConfigurationServiceInterface configurationService, 
			AnalysisServiceCore analysisServiceCore, SWAConfigurationService swaConfigurationService, DirectiveServiceInterface directiveServiceInterface, Locale locale) {
		this.swaIdentityService = swaIdentityService;
		this.domainObjectMeta = domainObjectMeta;
		this.configurationService = configurationService;
		this.analysisServiceCore = analysisServiceCore;
		this.swaConfigurationService = swaConfigurationService;
		this.directiveServiceInterface = directiveServiceInterface;
		this.locale = locale;
	}
	@Override
	public List<NotificationInformation> getNotificationInformation() throws WarrantyException {
		List<NotificationInformation> notificationInformationList = new ArrayList<NotificationInformation>();
		
		/* Alert All Users Notification Information */
		NotificationInformation alertUsersNotificationInformation =  getAlertUsersNotificationInformation();
		if (alertUsersNotificationInformation != null) {
			notificationInformationList.add(alertUsersNotificationInformation);
		}
		
		return notificationInformationList;
	}
	
	/**
	 * Assembles subject, template and addressees; the recipient list may be empty when the creator
	 * cannot be resolved.
	 */
	protected NotificationInformation getAlertUsersNotificationInformation () throws WarrantyException {
		NotificationInformation notificationInformation = new NotificationInformation();
		
		String analysisId = domainObjectMeta.getId().getObjectKeyId();
		String analysisName = domainObjectMeta.getName();
		String analysisStatus = AnalysisExportLabels.getDomainObjectStatusCodeLabel(domainObjectMeta.getObjectStatusCode(), locale);


		// MessageFormat fills {0}, {1} and {2} of the bundle pattern with id, name and localized
		// status label in that order, so reordering this array changes the subject text.
		Object[] subjectFormatParameters = new Object[] {analysisId, analysisName, analysisStatus};
		String subject = MessageFormat.format(RB.getStringResource("analysis.alertNotification.subject.fmt", locale), subjectFormatParameters);
		notificationInformation.setDescription(subject);
		
		notificationInformation.setTemplateName(getAnalysisTemplateName());
		
		// Fetched once and shared by the recipient and group builders, so both see the same
		// identities.
		List<IdentityDTO> allAlertUsers = getAllAlertUsers();
	
		// An identity that is neither a person nor a group is dropped by both the recipient and
		// the group filters.
		notificationInformation.setNotificationRecipients(getAlertNotificationRecepients(allAlertUsers));
		
		notificationInformation.setNotificationGroups(getAlertNotificationGroups(allAlertUsers));
		return notificationInformation;
	}

	protected String getAnalysisTemplateName() {
		return ANALYSIS_NOTIFICATION_TEMPLATE_NAME;
	}
	/**
	 * Turns each person identity into a recipient keyed by identity name; a null list yields an
	 * empty result.
	 */
	private List<WorkflowNotificationRecipient> getAlertNotificationRecepients (List<IdentityDTO> allAlertUsers) throws WarrantyException {
		List<WorkflowNotificationRecipient> notificationRecipients = new ArrayList<WorkflowNotificationRecipient>();
		if (allAlertUsers != null) {
			for (IdentityDTO identityDTO : allAlertUsers) {
				if (identityDTO.isPerson()) {
					// Add recipients
					WorkflowNotificationRecipient workflowNotificationRecipient = new WorkflowNotificationRecipient(identityDTO.getName());
					
					/* analysis variables */
					List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
					workflowNotificationRecipient.setVariables(notificationVariables);
					notificationRecipients.add(workflowNotificationRecipient);
				}
			}
		}
		return notificationRecipients;
	}
	
	/**
	 * Mirror of the recipient builder for group identities; each group also gets its own freshly
	 * built variable list.
	 */
	private List<WorkflowNotificationGroup> getAlertNotificationGroups(List<IdentityDTO> allAlertUsers) throws WarrantyException {
		List<WorkflowNotificationGroup> notificationGroups = new ArrayList<WorkflowNotificationGroup>();
	
		if (allAlertUsers != null) {
			for (IdentityDTO identityDTO : allAlertUsers) {
				if (identityDTO.isGroup()) {
					// Add groups
					WorkflowNotificationGroup workflowNotificationGroup = new WorkflowNotificationGroup(identityDTO.getName());
					
					List<NotificationVariable> notificationVariables = getAnalysisNotificationVariables(getDomainObjectMeta());
					workflowNotificationGroup.setVariables(notificationVariables);
					notificationGroups.add(workflowNotificationGroup);
				}
			}
		}
		return notificationGroups;
	}
	
	/**
	 * Returns only the analysis creator, or an empty list when the identity service finds nobody;
	 * the notification is then still built, just without addressees.
	 */
	protected List<IdentityDTO> getAllAlertUsers() throws WarrantyException {
		List<IdentityDTO> identityDTOs = new ArrayList<IdentityDTO>();
		IdentityDTO swaIdentity = this.getSwaIdentityService().getSWAIdentity(this.getDomainObjectMeta().getCreatedByUserId(), true, true, false);
		if (swaIdentity != null) {
			identityDTOs.add(swaIdentity);
		}
		return identityDTOs;
	}
	/**
	 * Produces variables in a fixed order: name, id, status label, type label, description,
	 * creator, deep link and, optionally, the log URL. Labels come from AnalysisExportLabels in
	 * getLocale().
	 */
	protected List<NotificationVariable> getAnalysisNotificationVariables (DomainObjectMeta domainObjectMeta) throws WarrantyException {
		List<NotificationVariable> notificationVariables = new ArrayList<NotificationVariable>();
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_NAME, domainObjectMeta.getName()));
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_ID, domainObjectMeta.getId().getObjectKeyId()));
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_STATUS, AnalysisExportLabels.getDomainObjectStatusCodeLabel(domainObjectMeta.getObjectStatusCode(),getLocale())));
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_TYPE, AnalysisExportLabels.getAnalysisTypeCodeLabel(domainObjectMeta.getObjectSubtypeCode(),getLocale())));
		
		/** adding description parameter **/
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_DESCRIPTION, domainObjectMeta.getDescription()));
		
		// Looked up again here with different flags from getAllAlertUsers, so the creator name is
		// resolved independently of who receives the mail.
		IdentityDTO user = this.getSwaIdentityService().getSWAIdentity(domainObjectMeta.getCreatedByUserId(), true, false, false);
		
		String userName = "";
		
		if(user!=null){
			// Prefers the display name and falls back to the account name when the display name is
			// null or "". When no identity is found, userName stays "".
			userName = StringUtils.isEmpty(user.getDisplayName())?user.getName():user.getDisplayName();
		}
		
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_CREATED_BY, userName));
		notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_DEEP_LINKING_URL, getDeepLinkingURL()));
		
		
		if (isViewLogSupported()) {
			notificationVariables.add(new NotificationVariable(ANALYSIS_NOTIFICATION_TEMPLATE_VARIABLE_ANALYSIS_LOG_URL, getViewLogURL()));
		}
		
		return notificationVariables;
	}
	
	/**
	 * Concatenates the context URL from configuration with the object's key id and type code. For
	 * example, id 42 and type T give "<context>/viewlog?id=42&type=T".
	 */
	private String getViewLogURL() {
		StringBuilder url = new StringBuilder();
		String applicationURL = SWAWebUtil.getFQAContextURL(this.configurationService);
		url.append(applicationURL);
		url.append("/viewlog?id=" + domainObjectMeta.getId().getObjectKeyId() + "&type=" + domainObjectMeta.getId().getObjectTypeCode());
		return url.toString();
	}
	
	
	/**
	 * Delegates entirely to SWAWebUtil; any WarrantyException it throws aborts building the
	 * variable list.
	 */
	private String getDeepLinkingURL() throws WarrantyException, IllegalArgumentException {
		return SWAWebUtil.getDeepLinkingURL(domainObjectMeta);
	}
	
	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}
	/**
	 * @return the domainObjectMeta
	 */
	public DomainObjectMeta getDomainObjectMeta() {
		return domainObjectMeta;
	}
	
	
	@Override
	public boolean isSendNotificationEnabled() throws WarrantyException {
		Analysis analysis = getAnalysisServiceCore().fetchAnalysisDefinition(getDomainObjectMeta().getId().getObjectKeyId());
		String notificationType = AnalysisUtil.getAnalysisOptionColumn(analysis, "notification");
		if (StringUtils.isEmpty(notificationType)) {
			return false;
		}

		return true;
	}
	
	
	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}
	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}
	
	public SWAConfigurationService getSwaConfigurationService() {
		return swaConfigurationService;
	}
	
	public void setDirectiveServiceInterface(DirectiveServiceInterface directiveServiceInterface) {
		this.directiveServiceInterface = directiveServiceInterface;
	}
	public DirectiveServiceInterface getDirectiveServiceInterface() {
		return directiveServiceInterface;
	}
	
	/**
	 * Hook that defaults to true. A subclass returning false omits ANALYSIS_LOG_URL from every
	 * variable list.
	 */
	protected boolean isViewLogSupported() {
		return true;
	}
	
	/**
	 * Exposes the constructor locale so subclasses and the label lookups share one locale.
	 */
	protected Locale getLocale() {
		return locale;
	}
	

}
