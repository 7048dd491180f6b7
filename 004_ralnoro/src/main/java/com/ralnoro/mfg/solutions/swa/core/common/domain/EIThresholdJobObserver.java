/*
 * Builds a threshold-specific notification from a job's state object and hands it to the warranty
 * alert notification service. The constructor passes the shared services to the parent
 * AnalysisJobObserver and keeps the two EI clients that only this subclass needs. doUpdate then
 * combines both sets, reading the inherited services through the parent's getters, to construct
 * one EIThresholdNotificationInformationBuilder per update.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.EIThresholdNotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Handles completion notifications for Threshold executions using the logic in EIThresholdNotificationInformationBuilder
 */
public class EIThresholdJobObserver extends AnalysisJobObserver {
    /**
     * These two clients are kept here only so they can be forwarded to each builder created in
     * doUpdate; the parent constructor does not receive them.
     */
    private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
    private EISubscriptionServiceClient eiSubscriptionServiceClient;

    public EIThresholdJobObserver(WarrantyAlertNotificationService warrantyAlertNotificationService,
                                  SWAIdentityService swaIdentityService,
                                  EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient,
                                  EISubscriptionServiceClient eiSubscriptionServiceClient,
                                  ConfigurationServiceInterface configurationService,
                                  AnalysisServiceCore analysisServiceCore,
                                  SWAConfigurationService swaConfigurationService,
                                  DirectiveServiceInterface directiveServiceInterface) {
        super(warrantyAlertNotificationService, swaIdentityService, configurationService, analysisServiceCore, swaConfigurationService, directiveServiceInterface);
        this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
        this.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
    }

    @Override
    protected void doUpdate(ObjectStateForDomainObjectMeta data) throws Exception {
        // A new builder is made for every update from data.getObject(), so no builder state
        // carries over between notifications. The argument order must match the builder's
        // constructor, with the locale from getLocale() last.
        NotificationInformationBuilder notificationInformationBuilder = new EIThresholdNotificationInformationBuilder(data.getObject(),
            getSwaIdentityService(), eiAdhocThresholdServiceClient, eiSubscriptionServiceClient, getConfigurationService(),
            getAnalysisServiceCore(), getSwaConfigurationService(), getDirectiveServiceInterface(), getLocale());

        // The notification service receives the builder itself, not a finished message. Any
        // exception thrown here, or while constructing the builder, propagates out of doUpdate
        // through its throws Exception clause.
        getWarrantyAlertNotificationService().sendNotification(notificationInformationBuilder);
    }
}
