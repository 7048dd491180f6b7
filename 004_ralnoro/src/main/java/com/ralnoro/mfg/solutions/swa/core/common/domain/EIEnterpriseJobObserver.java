/*
 * Sends the notification for an EI enterprise analytic job. It mirrors EIAnalyticJobObserver but
 * passes an enterprise workspace client to an enterprise-specific builder. Its doUpdate replaces
 * the parent's version, so only that builder is sent. Any exception is caught and logged by the
 * final update in DomainObjectJobObserver.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.EIEnterpriseAnalyticNotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Shares its services, locale and error handling with AnalysisJobObserver through the parent
 * getters.
 */
public class EIEnterpriseJobObserver extends AnalysisJobObserver {

	/**
	 * Used only as a builder argument in doUpdate.
	 */
	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
	
	/**
	 * Used only as a builder argument in doUpdate.
	 */
	private EISubscriptionServiceClient eiSubscriptionServiceClient;
	
	/**
	 * Creates an {@link EIEnterpriseJobObserver}
	 * @param warrantyAlertNotificationService
	 * @param swaIdentityService
	 * @param eiSubscriptionServiceClient
	 * @param eiEnterpriseAnalyticWorkspaceServiceClient
	 * @param configurationService
	 * @param analysisServiceCore
	 * @param swaConfigurationService
	 * @param directiveServiceInterface
	 */
	public EIEnterpriseJobObserver(
			WarrantyAlertNotificationService warrantyAlertNotificationService,
			SWAIdentityService swaIdentityService,
			EISubscriptionServiceClient eiSubscriptionServiceClient,
			EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient,
			ConfigurationServiceInterface configurationService,
			AnalysisServiceCore analysisServiceCore,
			SWAConfigurationService swaConfigurationService,
			DirectiveServiceInterface directiveServiceInterface) {
		// The parent constructor does not take the EI clients, so they are assigned here after it
		// returns.
		super(warrantyAlertNotificationService, swaIdentityService, configurationService, analysisServiceCore, swaConfigurationService, directiveServiceInterface);
	    // Unlike EIAnalyticJobObserver, this constructor takes the subscription client before the
	    // workspace client; callers must follow this order.
	    this.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
	    this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
	}

	/**
	 * Overrides without calling super, so the generic analysis builder from AnalysisJobObserver is
	 * not used.
	 */
	@Override
	protected void doUpdate(ObjectStateForDomainObjectMeta data)
			throws Exception {
		// The builder gets the job's domain object, both EI clients, the inherited services and
		// the locale captured at construction; the argument order follows the builder's
		// constructor.
		NotificationInformationBuilder notificationInformationBuilder =
                new EIEnterpriseAnalyticNotificationInformationBuilder(data.getObject(),
                                this.getSwaIdentityService(), eiEnterpriseAnalyticWorkspaceServiceClient,
                                eiSubscriptionServiceClient, getConfigurationService(), 
                                getAnalysisServiceCore(), getSwaConfigurationService(), getDirectiveServiceInterface(),
                                getLocale());

        // One send per update call; exceptions go up to DomainObjectJobObserver.update, which logs
        // them and returns.
        getWarrantyAlertNotificationService().sendNotification(notificationInformationBuilder);

	}

}
