/*
 * Reads the embedded plugin XML through the parent reader and prunes it for the current user and
 * the installed licenses. Read failures are converted into WarrantyExceptions, and an invalid user
 * or an uninitialized system yields null instead of a document. Otherwise, contributions whose
 * authorizationId is not among the user's authorized actions are removed first, then category
 * groups left without a category, then plugins left without any contribution. License checks for
 * APA, WRNA and PQA then remove further plugins and contributions from the plugins that remain.
 * All three services must be injected through the setters before readPluginXml is called.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.plugin.reader.impl;

import com.ralnoro.mfg.commons.client.exception.DefaultExceptionCodes;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.plugin.reader.impl.EmbeddedPluginXmlReader;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWAEmbeddedPluginXmlReader extends EmbeddedPluginXmlReader {

    private static final String PLUGIN_TAG_NAME = "plugin";
    private static final String CONTRIBUTION_TAG_NAME = "contribution";
    private static final String ID_ATTRIBUTE = "id";
    private static final String AUTHORIZATION_ID_ATTRIBUTE = "authorizationId";
    private static final String EXPLORATION_PLUGIN = "PAMExplorationPlugin";
    private static final String EARLYWARNING_PLUGIN = "FQAEarlyWarningPlugin";
    private static final String ANALYSIS_PLUGIN = "FQAAnalysisPlugin";
    private static final String STABILITYMONITORING_CATEGORY = "pammystabilitymonitoringcategory";
    private static final String REAL_TIME_ALERTS_CATEGORY = "RealTimeAlertsCategory";
    private static final String ALERTS_WORKSPACE_CATEGORY = "AlertsWorkspace";

    /**
     * Compared case-insensitively with a contribution's type attribute. Group contributions are
     * matched to their categories through the categories' parentCategoryId.
     */
    private static final String CATEGORY_GROUP_TYPE =
       "com.ralnoro.commons.application.workspaceShell.controls.workspaces.objectManager.navigator.ObjectNavigatorCategoryGroup";

    private static final String CATEGORY_TYPE =
       "com.ralnoro.commons.application.workspaceShell.controls.workspaces.objectManager.navigator.ObjectNavigatorCategory";


    /**
     * A per-instance logger, unlike the static loggers in the filters.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(SWAEmbeddedPluginXmlReader.class);

    private SWAAuthorizedActionService authorizedActionsService;
    private SWALogonCheckService swaLogonCheckService;
    private SWALicenseService swaLicenseService;

    public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
        this.authorizedActionsService = authorizedActionsService;
    }

    public void setSwaLogonCheckService(SWALogonCheckService swaLogonCheckService) {
        this.swaLogonCheckService = swaLogonCheckService;
    }
    
    public void setSwaLicenseService(SWALicenseService swaLicenseService) {
        this.swaLicenseService = swaLicenseService;
    }

    @Override
    public Document readPluginXml() throws WarrantyException {
        Document pluginDoc = null;
        try {
            // The parent reader supplies the unfiltered document, and every later step edits it in
            // place.
            pluginDoc = super.readPluginXml();
        } catch (MfgCommonsException e) {
            // Only the XML parsing code maps to the parsing error. Any other MfgCommonsException
            // code is reported as a file reading error.
            if (DefaultExceptionCodes.XML_PARSING_EXCEPTION.equals(e.getExceptionCode())) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_XML_PARSING_ERROR, e.getMessage(), e);
            } else {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FILE_READING_ERROR, e.getMessage(), e);
            }
        }

        // The user check runs after the read, so read errors surface even for users who would be
        // denied.
        boolean validSWAUser = swaLogonCheckService.isValidSWAUser(ThreadLocalUtil.getUserId());
        if (!validSWAUser) {
            logger.info(ThreadLocalUtil.getUserId() + " user is not authorized to access FQA, hence retruning empty plugin configuration");
            // Returns null, not an empty document, so callers must handle a null result.
            return null;
        }

        // check system is initialized or not..
        boolean isInitialized = swaLogonCheckService.isInitialized();
        if (!isInitialized) {
            logger.info("The application has not been initialized yet");
            return null;
        }

        // getElementsByTagName returns a live NodeList. Removing a plugin shrinks this list, so
        // the later license passes see only the plugins that survived.
        NodeList pluginNodes = pluginDoc.getElementsByTagName(PLUGIN_TAG_NAME);

        if (pluginNodes != null) {
            // Remove contributions the user is not authorized for
            Collection<String> authorizedActions = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
            // Iterating from the end keeps the unvisited indices valid while the live list loses
            // elements to removeChild.
            for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
                Element pluginElement = (Element) pluginNodes.item(i);
                NodeList contributionNodes = pluginElement.getElementsByTagName(CONTRIBUTION_TAG_NAME);
                if (contributionNodes != null) {

                    // Both maps are rebuilt for each plugin. The first maps a group id to its
                    // element; the second records which group ids have at least one category that
                    // was kept.
                    Map<String, Element> categoryGroupMap = new HashMap<>();
                    Map<String, Boolean> categoryGroupChildExistMap = new HashMap<>();
                    for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
                        Element contributionElement = (Element) contributionNodes.item(j);
                        String type = contributionElement.getAttribute("type");

                        // Removing unauthorized contributions..
                        String olsId = contributionElement.getAttribute(AUTHORIZATION_ID_ATTRIBUTE);
                        // A blank authorizationId leaves the contribution unrestricted; it is
                        // never removed by the permission check.
                        if (StringUtils.isNotBlank(olsId)) {
                            if (!authorizedActions.contains(olsId)) {
                                // Removing through getParentNode works even when the contribution
                                // is nested deeper than a direct child of the plugin.
                                contributionElement.getParentNode().removeChild(contributionElement);
                                logger.info(contributionElement.getAttribute(ID_ATTRIBUTE) +
                                        " plugin removed because user does not have permission");
                            } else {
                                // check category group has any accessible category..
                                if (type.equalsIgnoreCase(CATEGORY_TYPE)) {
                                    // Only authorized categories mark their parent group as having
                                    // a child. A removed category does not keep its group alive.
                                    categoryGroupChildExistMap.put(contributionElement.getAttribute("parentCategoryId"), true);
                                }
                            }
                        } else {
                            // collecting parent category group..
                            if (type.equalsIgnoreCase(CATEGORY_TYPE)) {
                                categoryGroupChildExistMap.put(contributionElement.getAttribute("parentCategoryId"), true);
                            }
                            logger.info(contributionElement.getAttribute(ID_ATTRIBUTE) + " does not have any authorization id");
                        }

                        // collecting category groups
                        if (type.equalsIgnoreCase(CATEGORY_GROUP_TYPE)) {
                            // Groups are recorded even if they were just removed as unauthorized.
                            // The parentNode check below handles that case.
                            categoryGroupMap.put(contributionElement.getAttribute(ID_ATTRIBUTE), contributionElement);
                        }

                    }

                    // Removing category group where it does not have any children (i.e. contribution with a category interface type) ..
                    for (Map.Entry<String, Element> entry : categoryGroupMap.entrySet()) {
                        // Example: group G1 has category A, which is authorized, and category B,
                        // which is not, so G1 is mapped to true and kept. Group G2 has only
                        // unauthorized categories, so it has no entry, gets null here and is
                        // removed.
                        Boolean exist = categoryGroupChildExistMap.get(entry.getKey());
                        if (exist == null || !exist) {
                            Node parentNode = entry.getValue().getParentNode();
                            // A group already removed for lack of permission has no parent, so it
                            // is skipped rather than removed twice.
                            if (parentNode != null) {
                                parentNode.removeChild(entry.getValue());
                                logger.info(entry.getValue().getAttribute(ID_ATTRIBUTE)
                                        + " plugin removed because this category group does not have any category");
                            }
                        }
                    }

                    // Removing plugin entry - if a plugin does not have any contributions then remove the plugin

                    contributionNodes = pluginElement.getElementsByTagName(CONTRIBUTION_TAG_NAME);

                    // The query is repeated because earlier removals changed the plugin. It counts
                    // contributions at any depth, and a plugin with none left is dropped.
                    if (contributionNodes == null || contributionNodes.getLength() == 0) {
                        pluginElement.getParentNode().removeChild(pluginElement);
                        logger.info("Removing plugin " + pluginElement.getAttribute(ID_ATTRIBUTE)
                                + " , user does not have access to any contribution of this plugin");
                    }

                } else {
                    pluginElement.getParentNode().removeChild(pluginElement);
                    logger.info("Removing plugin " + pluginElement.getAttribute(ID_ATTRIBUTE)
                            + " , this plugin doen not have any contribution");
                }

            }
            // Remove the APA parts if APA is not licensed..
            boolean isAPALicensed = swaLicenseService.isLicensed("APA");
            // Each license flag is queried once and reused by all three passes below.
            boolean isFQALicensed = swaLicenseService.isLicensed("WRNA");
            boolean isPQALicensed = swaLicenseService.isLicensed("PQA");
            // Without APA, the exploration plugin is removed entirely, and only the stability
            // monitoring contribution is taken out of the analysis plugin.
            if (!isAPALicensed) {
                for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
                    Element pluginElement = (Element) pluginNodes.item(i);
                    String pluginId = pluginElement.getAttribute(ID_ATTRIBUTE);
                    if (EXPLORATION_PLUGIN.equals(pluginId)) {
                        pluginElement.getParentNode().removeChild(pluginElement);
                    }
                    // Only the stability monitoring category is removed from the analysis plugin
                    if (ANALYSIS_PLUGIN.equals(pluginId)) {
                        NodeList contributionNodes = pluginElement.getElementsByTagName(CONTRIBUTION_TAG_NAME);
                        // Backward iteration again, because the live contribution list shrinks on
                        // each removal.
                        for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
                            Element contributionElement = (Element) contributionNodes.item(j);
                            String contributionId = contributionElement.getAttribute(ID_ATTRIBUTE);
                            if (STABILITYMONITORING_CATEGORY.equals(contributionId)) {
                                contributionElement.getParentNode().removeChild(contributionElement);
                            }
                        }
                    }
                }
            }
            
            // Without FQA but with APA or PQA, keep only the alerts contributions of the early warning plugin....
            if(!isFQALicensed && (isAPALicensed || isPQALicensed)) {
                // Example: with WRNA off and PQA on, the early warning plugin keeps only the
                // RealTimeAlertsCategory and AlertsWorkspace contributions. With all three
                // licenses off, this pass does not run.
                for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
                    Element pluginElement = (Element) pluginNodes.item(i);
                    String pluginId = pluginElement.getAttribute(ID_ATTRIBUTE);
                    if (EARLYWARNING_PLUGIN.equals(pluginId)) {
                        NodeList contributionNodes = pluginElement.getElementsByTagName(CONTRIBUTION_TAG_NAME);
                        for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
                            Element contributionElement = (Element) contributionNodes.item(j);
                            String contributionId = contributionElement.getAttribute(ID_ATTRIBUTE);
                             
                             // Removes every contribution except the two alerts ids, including any
                             // contribution without an id.
                             if(!REAL_TIME_ALERTS_CATEGORY.equals(contributionId)
                                     && !ALERTS_WORKSPACE_CATEGORY.equals(contributionId)) {
                                 contributionElement.getParentNode().removeChild(contributionElement);
                             }
                           
                        }
                    }
                }               
            }
            // With only FQA licensed, remove the real time alerts category
            if(isFQALicensed && !isAPALicensed && !isPQALicensed) {
                // Example: with WRNA on and both APA and PQA off, only RealTimeAlertsCategory is
                // removed from the early warning plugin. With WRNA on together with APA or PQA,
                // the early warning plugin is left unchanged.
                for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
                    Element pluginElement = (Element) pluginNodes.item(i);
                    String pluginId = pluginElement.getAttribute(ID_ATTRIBUTE);
                    if (EARLYWARNING_PLUGIN.equals(pluginId)) {
                        NodeList contributionNodes = pluginElement.getElementsByTagName(CONTRIBUTION_TAG_NAME);
                        for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
                            Element contributionElement = (Element) contributionNodes.item(j);
                            String contributionId = contributionElement.getAttribute(ID_ATTRIBUTE);
                             
                             if(REAL_TIME_ALERTS_CATEGORY.equals(contributionId)) {
                                 contributionElement.getParentNode().removeChild(contributionElement);
                             }                          
                        }
                    }
                }  
            }
        }
        // Returns the same document the parent produced, now pruned in place.
        return pluginDoc;
    }

}
