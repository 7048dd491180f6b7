/*
 * Sends the notification for an EI ad hoc analytic job. It reuses the analysis observer's services
 * through its getters and adds clients for the ad hoc workspace and for subscriptions. Its
 * doUpdate replaces the parent's version instead of extending it, so only the EI ad hoc builder is
 * used. Exceptions from building or sending are caught and logged by the final update in
 * DomainObjectJobObserver.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.EIAdhocAnalyticNotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Inherits locale capture and exception handling from DomainObjectJobObserver by way of
 * AnalysisJobObserver.
 */
public class EIAnalyticJobObserver extends AnalysisJobObserver {

	/**
	 * Passed to the builder only; not used anywhere else in this class.
	 */
	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;
	/**
	 * Passed to the builder only; the builder decides how subscriptions are used.
	 */
	private EISubscriptionServiceClient eiSubscriptionServiceClient;
	
	/**
	 * Creates {@link EIAnalyticJobObserver}
	 * @param warrantyAlertNotificationService
	 * @param swaIdentityService
	 * @param eiAdhocAnalyticWorkspaceServiceClient
	 * @param eiSubscriptionServiceClient
	 * @param configurationService
	 * @param analysisServiceCore
	 * @param swaConfigurationService
	 * @param directiveServiceInterface
	 */
	public EIAnalyticJobObserver(
			WarrantyAlertNotificationService warrantyAlertNotificationService,
			SWAIdentityService swaIdentityService,
			EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient,
			EISubscriptionServiceClient eiSubscriptionServiceClient,
			ConfigurationServiceInterface configurationService,
			AnalysisServiceCore analysisServiceCore,
			SWAConfigurationService swaConfigurationService,
			DirectiveServiceInterface directiveServiceInterface) {
		// The parent takes the shared services in its own order, so the two EI clients are left
		// out of this call and stored below.
		super(warrantyAlertNotificationService, swaIdentityService,
				configurationService, analysisServiceCore,
				swaConfigurationService, directiveServiceInterface);
		// The constructor takes the workspace client before the subscription client, the reverse
		// of EIEnterpriseJobObserver. Swapping arguments of these two types would not compile, but
		// the order must be kept in mind when wiring the beans.
		this.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
	}

	/**
	 * Does not call super.doUpdate, so the generic analysis notification builder is never built
	 * for this observer.
	 */
	@Override
	protected void doUpdate(ObjectStateForDomainObjectMeta data)
			throws Exception {
		// The services come from parent getters because their fields are private in
		// AnalysisJobObserver. The locale is the one captured when the observer was constructed.
		NotificationInformationBuilder notificationInformationBuilder =
                new EIAdhocAnalyticNotificationInformationBuilder(data.getObject(),
                                this.getSwaIdentityService(), eiAdhocAnalyticWorkspaceServiceClient,
                                eiSubscriptionServiceClient, getConfigurationService(), 
                                getAnalysisServiceCore(), getSwaConfigurationService(), getDirectiveServiceInterface(),
                                getLocale());

        // Sends one notification for each state update; a failure here is logged by update and is
        // not retried.
        getWarrantyAlertNotificationService().sendNotification(notificationInformationBuilder);

	}

}
