/*
 * Builds URLs for this application and deep links into its workspaces, and turns the current
 * request's cookies into one string. Service references live in static fields. Some are filled by
 * instance setters, so one container-made instance supplies them. The analysis and data selection
 * services have static setters. All must be set before getDeepLinkingURL runs. URLs come from
 * configuration-service registrations looked up by software component name, either the running
 * component's or the one owning a directive. getDeepLinkingURL finds the workspace name, then the
 * category for that name, and appends both to the home URL as query parameters with the item id
 * and subtype.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.util;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Miscellaneous Web Utils
 */
public class SWAWebUtil {

    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAWebUtil.class);

    public static final String DEEP_LINKING_URL_PARAM_WORKSPACE_NAME = "wsWorkspace";
    public static final String DEEP_LINKING_URL_PARAM_WORKSPACE_CATEGORY_NAME = "wsWorkspaceCategory";
    public static final String DEEP_LINKING_URL_PARAM_WORKSPACE_ITEM_NAME = "wsItem";
    public static final String DEEP_LINKING_URL_PARAM_WORKSPACE_ITEM_TYPE = "wsItemType";

    /**
     * Static fields, though the first three are written by the instance setters below, so every
     * static caller sees what the last configured instance supplied; the workspace name and
     * category lookups read this one directly.
     */
    private static SWAConfigurationService swaConfigurationService;
    private static ConfigurationServiceInterface configurationServiceInterface;
    private static DirectiveServiceInterface directiveServiceInterface;
    private static AnalysisService analysisService;
    private static DataSelectionService dataSelectionService;

    public void setSwaConfigurationService(SWAConfigurationService inputSwaConfigurationService) {
        swaConfigurationService = inputSwaConfigurationService;
    }

    public SWAConfigurationService getSwaConfigurationService() {
        return swaConfigurationService;
    }

    public void setConfigurationServiceInterface(ConfigurationServiceInterface inputConfigurationServiceInterface) {
        configurationServiceInterface = inputConfigurationServiceInterface;
    }

    public ConfigurationServiceInterface getConfigurationServiceInterface() {
        return configurationServiceInterface;
    }

    public void setDirectiveServiceInterface(DirectiveServiceInterface inputDirectiveServiceInterface) {
        directiveServiceInterface = inputDirectiveServiceInterface;
    }

    public DirectiveServiceInterface getDirectiveServiceInterface() {
        return directiveServiceInterface;
    }

    /**
     * Unlike the setters above, these two are static; getDeepLinkingURL uses these services only
     * for objects of type ANALYSIS.
     */
    public static void setAnalysisService(AnalysisService inputAnalysisService) {
        analysisService = inputAnalysisService;
    }

    public static void setDataSelectionService(DataSelectionService inputDataSelectionService) {
        dataSelectionService = inputDataSelectionService;
    }

    /**
     * This returns the SWA context root url
     * 
     * @param configurationService
     * @return
     */
    public static String getFQAContextURL(ConfigurationServiceInterface configurationService) {
        // The registration is looked up under the running component's own name, so the result is
        // the URL this application is registered under.
        String softwareComponentName = SoftwareComponentUtil.getSoftwareComponentName();
        ApplicationRegistration applicationRegistration = configurationService.getRegistration(softwareComponentName);
        return applicationRegistration.getUrl();
    }

    public static String getContextURL(ConfigurationServiceInterface configurationService, String softwareComponentName) {
        ApplicationRegistration applicationRegistration = configurationService.getRegistration(softwareComponentName);
        return applicationRegistration.getUrl();
    }

    /**
     * Returns an empty string when no directive service is given or find returns null; otherwise
     * only the first directive found decides which component's registered URL is returned.
     */
    public static String getURLFromDirective(String strDirective, DirectiveServiceInterface directiveServiceInterface, ConfigurationServiceInterface configurationService) {
        String url = "";
        if (directiveServiceInterface != null) {
            List<Directive> directives = directiveServiceInterface.find(strDirective);
            if (directives != null) {
                Directive directive = directives.get(0); // Get First one.
                String softwareComponentName = directive.getOwningComponent();
                url = getContextURL(configurationService, softwareComponentName);
            }
        }
        return url;
    }

    /**
     * Returns the FQA home URL, which is the FQA context URL.
     * 
     * @param swaConfigurationService
     * @param configurationServiceInterface
     * @param directiveServiceInterface
     * @return homeUrl
     */
    public static String getFQAHomeURL(SWAConfigurationService swaConfigurationService, ConfigurationServiceInterface configurationServiceInterface,
            DirectiveServiceInterface directiveServiceInterface) {
        // Only the configuration service argument affects the result: it is the running
        // component's context URL.
        String homeUrl;
        homeUrl = SWAWebUtil.getFQAContextURL(configurationServiceInterface);
        return homeUrl;
    }

    /**
     * Returns the URL of the application owning the PortalLogon directive.
     * 
     * @param directiveServiceInterface
     * @return
     */
    public static String getPortalApplicationURL(DirectiveServiceInterface directiveServiceInterface, ConfigurationServiceInterface configurationService) {
        // Looks up the component that owns the PortalLogon directive and returns its URL, or an
        // empty string in the cases getURLFromDirective describes.
        return getURLFromDirective("PortalLogon", directiveServiceInterface, configurationService);
    }

    /**
     * This method receives a domain object and creates a URL containing reference to a workspace name, workspace
     * category and the item to show in the workspace.
     * 
     * @return
     */
    public static String getDeepLinkingURL(DomainObjectMeta domainObjectMeta) {

        // A null meta is rejected at once, because its id supplies both the item key and the type
        // code used below.
        if (domainObjectMeta == null) {
            throw new IllegalArgumentException("DomainObjectMeta is null");
        }

        String domainObjId = domainObjectMeta.getId().getObjectKeyId();
        String objectTypeCode = domainObjectMeta.getId().getObjectTypeCode();

        // The object key id becomes the wsItem value unchanged.
        String workspaceItem = domainObjId;
        String objectSubTypeCode = domainObjectMeta.getObjectSubtypeCode();
        boolean isAnalyzedEIType = false;

        // Only analyses need these lookups. The analysis gives a data selection id, and that
        // selection's creation type marks the analysis as analyzed EI type when it is
        // EIENTERPRISE, EIANALYTIC or EITHRESHOLD.
        if (objectTypeCode.equals("ANALYSIS")) {
            Analysis analysis;
            try {
                analysis = analysisService.getAnalysisById(domainObjId);
                if (analysis != null) {
                    String dataSelectionId = analysis.getDataSelectionId();
                    DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
                    String dataSelectionCreationType = dataSelection.getDataSelectionCreationType();
                    if (!StringUtils.isEmpty(dataSelectionCreationType)
                            && (dataSelectionCreationType.equals("EIENTERPRISE") || dataSelectionCreationType.equals("EIANALYTIC") || dataSelectionCreationType
                                    .equals("EITHRESHOLD"))) {
                        isAnalyzedEIType = true;
                    }
                }
            } catch (MfgCommonsException e) {
                // The failure is logged and not rethrown; isAnalyzedEIType stays false and the URL
                // is still built.
                logger.error("Unable to get deeplinkingurl ", e);
            }

        }
        // The category is chosen by comparing this workspace name with the configured names, so
        // the name must be resolved first.
        String workspaceName = getWorkspaceName(objectTypeCode, objectSubTypeCode, isAnalyzedEIType);
        String workspaceCategoryName = getWorkspaceCategoryName(workspaceName, objectSubTypeCode);
        StringBuilder url = new StringBuilder();
        String applicationURL = getFQAHomeURL(swaConfigurationService, configurationServiceInterface, directiveServiceInterface);
        url.append(applicationURL);
        // Example: home URL H, workspace W, category C, id 42 and subtype EIANALYTIC give
        // H?wsWorkspace=W&wsWorkspaceCategory=C&wsItem=42&wsItemType=EIANALYTIC.
        url.append("?").append(DEEP_LINKING_URL_PARAM_WORKSPACE_NAME + "=" + workspaceName + "&").append(
                DEEP_LINKING_URL_PARAM_WORKSPACE_CATEGORY_NAME + "=" + workspaceCategoryName + "&").append(DEEP_LINKING_URL_PARAM_WORKSPACE_ITEM_NAME + "=" + workspaceItem + "&")
                .append(DEEP_LINKING_URL_PARAM_WORKSPACE_ITEM_TYPE + "=" + objectSubTypeCode);

        return url.toString();
    }

    /**
     * ANALYSIS objects get the analysis workspace name. That switches to the early warning
     * workspace when the subtype is EIANALYTIC, EIENTERPRISE or EITHRESHOLD but the data selection
     * check did not flag the analysis. For example, subtype EITHRESHOLD gives the early warning
     * name when isAnalyzedEIType is false and the analysis name when it is true. Other or empty
     * type codes give an empty string.
     */
    private static String getWorkspaceName(String objectTypeCode, String objectSubTypeCode, boolean isAnalyzedEIType) {
        String workspaceName = "";
        try {
            if (!StringUtils.isEmpty(objectTypeCode)) {
                if (objectTypeCode.equals("ANALYSIS")) {
                    workspaceName = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_NAME).toString();
                    if (!isAnalyzedEIType
                            && (objectSubTypeCode.equals("EIANALYTIC") || objectSubTypeCode.equals("EIENTERPRISE") || objectSubTypeCode.equals("EITHRESHOLD"))) {
                        workspaceName = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_NAME)
                                .toString();
                    }
                } else if (objectTypeCode.equals("DATA_SELECTION") || objectTypeCode.equals("DATASELECTION_TEMPLATE")) {

                }
            }

        } catch (Exception e) {
            // Any exception is logged, and the name set before it is returned, which may be the
            // empty string.
            logger.error("Error while getting the workspace name ", e);
        }
        return workspaceName;
    }

    /**
     * Compares the workspace name with the configured names, read again on each call. The analysis
     * workspace gets the project category. The early warning workspace gets the adhoc analytic,
     * enterprise analytic or adhoc threshold category for EIANALYTIC, EIENTERPRISE and
     * EITHRESHOLD, and the project category for any other subtype. An empty or unmatched name
     * yields an empty string.
     */
    private static String getWorkspaceCategoryName(String workspaceName, String objectSubTypeCode) {
        String workspaceCategoryName = "";
        try {
            if (!StringUtils.isEmpty(workspaceName)) {
                if (workspaceName.equals(swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_NAME).toString())) {
                    workspaceCategoryName = swaConfigurationService.getProperty(
                            SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_CATEGORY_PROJECT_NAME).toString();
                } else if (workspaceName.equals(swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_NAME)
                        .toString())) {
                    if (objectSubTypeCode.equals("EIANALYTIC")) {
                        workspaceCategoryName = swaConfigurationService.getProperty(
                                SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ADHOC_ANALYTIC_CATEGORY_NAME).toString();
                    } else if (objectSubTypeCode.equals("EIENTERPRISE")) {
                        workspaceCategoryName = swaConfigurationService.getProperty(
                                SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ENTERPRISE_ANALYTIC_CATEGORY_NAME).toString();
                    } else if (objectSubTypeCode.equals("EITHRESHOLD")) {
                        workspaceCategoryName = swaConfigurationService.getProperty(
                                SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ADHOC_THRESHOLD_CATEGORY_NAME).toString();
                    } else {
                        workspaceCategoryName = swaConfigurationService.getProperty(
                                SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_CATEGORY_PROJECT_NAME).toString();
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions, including a null subtype reaching the equals calls, are logged, and the
            // category found so far, often empty, is returned.
            logger.error("Error while getting the workspace category name ", e);
        }
        return workspaceCategoryName;
    }

    /**
     * Each cookie is written as name=value preceded by a semicolon, so cookies a=1 and b=2 give
     * ;a=1;b=2, and a request without cookies gives an empty string.
     */
    public static String getCookies() {
        // The request is taken from ThreadLocalUtil rather than passed in, so this must run on a
        // thread that has one stored there.
        HttpServletRequest request = ThreadLocalUtil.getHttpServletRequest();
        Cookie[] cookies = request.getCookies();
        StringBuilder builder = new StringBuilder();
        // getCookies() returns null when the request carries no cookies
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                builder.append(";").append(cookie.getName()).append("=").append(cookie.getValue());
            }
        }
        return builder.toString();
    }
}
