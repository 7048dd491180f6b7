/*
 * Picks and constructs the observer that matches a batch job's executable type, wiring each one
 * with services held in static fields. Those fields start as null and are filled only through the
 * static setters, so the setters must run before getJobObserver or getDataSelectionJobObserver;
 * otherwise the new observers receive null references. Every call constructs a new observer, and
 * nothing is cached. Because the fields are static, one set of services is shared by all callers,
 * and a setter call changes what later observers are built with.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Creates observers that will be notified when analysis job state changes
 */
public class JobObserverFactory {
    /**
     * These process-wide dependencies are read at the moment an observer is built. Nothing here
     * checks them for null, so an unset one is passed on as null.
     */
    private static WarrantyAlertNotificationService warrantyAlertNotificationService;
    private static SWAIdentityService swaIdentityService;
    private static EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
    private static EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;
    private static EISubscriptionServiceClient eiSubscriptionServiceClient;
    private static EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
    private static ConfigurationServiceInterface configurationService;
    private static AnalysisServiceCore analysisServiceCore;
    private static SWAConfigurationService swaConfigurationService;
    private static DirectiveServiceInterface directiveServiceInterface;

    /**
     * Unlike getJobObserver, this needs a per-analysis id and a caller-supplied
     * DataSelectionService. It takes only analysisServiceCore from the static fields.
     */
    public static Observer<ObjectStateForDomainObjectMeta> getDataSelectionJobObserver(String analysisId,
                                                                                       DataSelectionService dataSelectionService) {
        return new DataSelectionJobObserver(analysisId, analysisServiceCore, dataSelectionService);
    }

    /**
     * Maps an executable type to its observer: the three EI types each get a subclass with the
     * extra clients it needs, a fixed list of analysis types share the plain AnalysisJobObserver,
     * and any other type is rejected. A null type makes the switch throw NullPointerException
     * before any case is tried.
     */
    public static Observer<ObjectStateForDomainObjectMeta> getJobObserver(BatchExecutionService.ExecutableType executableType) {
        switch (executableType) {
            // Reads eiSubscriptionServiceClient and eiEnterpriseAnalyticWorkspaceServiceClient
            // straight from the fields rather than through getters. The subscription client comes
            // before the workspace client here, the reverse of the EI_ANALYTIC order, so argument
            // order must follow each observer's own constructor.
            case EI_ENTERPRISE:
                return new EIEnterpriseJobObserver(getWarrantyAlertNotificationService(),
                                                    getSwaIdentityService(),
                                                    eiSubscriptionServiceClient,
                                                    eiEnterpriseAnalyticWorkspaceServiceClient,
                                                    getConfigurationService(),
                                                    getAnalysisServiceCore(),
                                                    getSwaConfigurationService(),
                                                    getDirectiveServiceInterface());
            case EI_ANALYTIC:
                return new EIAnalyticJobObserver(getWarrantyAlertNotificationService(),
                                                    getSwaIdentityService(),
                                                    getEiAdhocAnalyticWorkspaceServiceClient(),
                                                    getEiSubscriptionServiceClient(),
                                                    getConfigurationService(),
                                                    getAnalysisServiceCore(),
                                                    getSwaConfigurationService(),
                                                    getDirectiveServiceInterface());
            // The threshold observer takes the adhoc threshold client and then the subscription
            // client, matching EIThresholdJobObserver's constructor, which stores both for use in
            // its doUpdate.
            case EI_THRESHOLD:
                return new EIThresholdJobObserver(getWarrantyAlertNotificationService(),
                                                    getSwaIdentityService(),
                                                    getEiAdhocThresholdServiceClient(),
                                                    getEiSubscriptionServiceClient(),
                                                    getConfigurationService(),
                                                    getAnalysisServiceCore(),
                                                    getSwaConfigurationService(),
                                                    getDirectiveServiceInterface());
            // All of the jobs below use the same logic.
            case PARETO:
            case EXPOSURE:
            case TREND:
            case TREND_EXPOSURE:
            case TIME_OF_CLAIM:
            case GEOGRAPHIC:
            case DETAIL:
            case FAILREL:
            case FORECASTING:
            case RELIABILITY:
            case STATDRIVER:
            case CROSSTAB:
            case TEXT:
            case MULTIVARIATE:
            case PATH:
            case CLUSTER:
                // These types get no EI clients, and the observer is built from the six shared
                // services only. A new analysis type that needs the same handling needs another
                // case label above.
                return new AnalysisJobObserver(getWarrantyAlertNotificationService(),
                                                    getSwaIdentityService(),
                                                    getConfigurationService(),
                                                    getAnalysisServiceCore(),
                                                    getSwaConfigurationService(),
                                                    getDirectiveServiceInterface());
            // Reached by any ExecutableType constant not listed above, such as a newly added one.
            // Callers then get an IllegalArgumentException naming the type instead of a null
            // observer.
            default:
                throw new IllegalArgumentException("No observer defined for " + executableType);
        }
    }

    /**
     * Each setter overwrites the shared static value for every caller. Observers already created
     * are not rebuilt; only ones built later pick up the new value.
     */
    public static void setWarrantyAlertNotificationService(WarrantyAlertNotificationService warrantyAlertNotificationService) {
        JobObserverFactory.warrantyAlertNotificationService = warrantyAlertNotificationService;
    }

    public static WarrantyAlertNotificationService getWarrantyAlertNotificationService() {
        return warrantyAlertNotificationService;
    }

    public static void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        JobObserverFactory.swaIdentityService = swaIdentityService;
    }

    public static SWAIdentityService getSwaIdentityService() {
        return swaIdentityService;
    }

    public static void setEiAdhocThresholdServiceClient(EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
        JobObserverFactory.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
    }

    public static EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
        return eiAdhocThresholdServiceClient;
    }

    public static void setEiSubscriptionServiceClient(EISubscriptionServiceClient eiSubscriptionServiceClient) {
        JobObserverFactory.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
    }

    public static EISubscriptionServiceClient getEiSubscriptionServiceClient() {
        return eiSubscriptionServiceClient;
    }

    public static void setEiAdhocAnalyticWorkspaceServiceClient(EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient) {
        JobObserverFactory.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
    }

    public static EIAdhocAnalyticWorkspaceServiceClient getEiAdhocAnalyticWorkspaceServiceClient() {
        return eiAdhocAnalyticWorkspaceServiceClient;
    }

    public static void setEiEnterpriseAnalyticWorkspaceServiceClient(EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient) {
        JobObserverFactory.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
    }

    /**
     * This getter is an instance method, unlike the others, so it needs a JobObserverFactory
     * object. getJobObserver reads the field directly instead.
     */
    public EIEnterpriseAnalyticWorkspaceServiceClient getEiEnterpriseAnalyticWorkspaceServiceClient() {
        return eiEnterpriseAnalyticWorkspaceServiceClient;
    }

    public static void setConfigurationService(ConfigurationServiceInterface configurationService) {
        JobObserverFactory.configurationService = configurationService;
    }

    public static ConfigurationServiceInterface getConfigurationService() {
        return configurationService;
    }

    public static void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
        JobObserverFactory.analysisServiceCore = analysisServiceCore;
    }

    public static AnalysisServiceCore getAnalysisServiceCore() {
        return analysisServiceCore;
    }

    public static void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        JobObserverFactory.swaConfigurationService = swaConfigurationService;
    }

    public static SWAConfigurationService getSwaConfigurationService() {
        return swaConfigurationService;
    }

    /**
     * Like the other services, this must be set before any observer is requested, because
     * getJobObserver passes it to every observer type it builds.
     */
    public static void setDirectiveServiceInterface(DirectiveServiceInterface directiveServiceInterface) {
        JobObserverFactory.directiveServiceInterface = directiveServiceInterface;
    }

    public static DirectiveServiceInterface getDirectiveServiceInterface() {
        return directiveServiceInterface;
    }
}
