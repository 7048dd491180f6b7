/*
 * Serves HTML listings of domain objects to users who hold the view-all permission. Each of the
 * four GET handlers checks that permission, loads every analysis object plus the data selections
 * that persist a subset, and optionally removes entries in place by owner, status or subtype. The
 * result is rendered through DomainObjectListHTMLView with the application URL, this controller's
 * URL and a refresh path for the same request. An exception on that path becomes an ErrorHTMLView
 * page whose status line reads 403 for access denial and 500 otherwise.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.service.AuthorizedActionsService;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.dto.DomainObject;
import com.ralnoro.mfg.solutions.swa.rest.dto.DomainObjectList;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.DomainObjectListHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.ErrorHTMLView;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class DomainObjectController {

    /**
     * Each pattern is both a request mapping and, once its placeholder is filled with the raw path
     * value, the refresh path handed to the view.
     */
    private static final String DOMAIN_OBJECT_LIST_RELATIVE_URL_PATTERN = "/domainobject/list";
    private static final String DOMAIN_OBJECT_LIST_FOR_OWNER_RELATIVE_URL_PATTERN = "/domainobject/owner/{ownerName}/list";
    private static final String DOMAIN_OBJECT_LIST_FOR_STATUS_RELATIVE_URL_PATTERN =
            "/domainobject/status/{statusCode}/list";
    private static final String DOMAIN_OBJECT_LIST_FOR_SUB_TYPES_RELATIVE_URL_PATTERN =
            "/domainobject/subtypes/{subTypeCodes}/list";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    @Autowired
    private DomainObjectMetaService domainObjectMetaService;
    @Autowired
    private ConfigurationServiceInterface configurationServiceInterface;
    @Autowired
    private DataSelectionService dataSelectionService;
    @Autowired
    @Qualifier("customDBBasedAuthorizedActionService")
    private AuthorizedActionsService authorizedActionsService;

    /**
     * These setters let the collaborators be assigned directly, alongside field injection.
     */
    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }


    public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
        this.configurationServiceInterface = configurationServiceInterface;
    }

    public void setDataSelectionService(DataSelectionService dataSelectionService) {
        this.dataSelectionService = dataSelectionService;
    }

    public void setAuthorizedActionsService(AuthorizedActionsService authorizedActionsService) {
        this.authorizedActionsService = authorizedActionsService;
    }

    /**
     * Unfiltered listing; the permission check precedes the fetch, so an unauthorized user
     * triggers no data service calls.
     */
    @RequestMapping(value = DOMAIN_OBJECT_LIST_RELATIVE_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getDomainObjectList(HttpServletRequest request) {
        Locale locale = request.getLocale();
        DomainObjectList domainObjectList = null;
        try {
            checkViewDomainObjectLogPermission();
            domainObjectList = getDomainObjectList();
        } catch (Exception e) {
            return errorResponse(e, locale);
        }

        return domainObjectListResponse(request, domainObjectList, DOMAIN_OBJECT_LIST_RELATIVE_URL_PATTERN);
    }

    @RequestMapping(value = DOMAIN_OBJECT_LIST_FOR_OWNER_RELATIVE_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getDomainObjectListForOwner(HttpServletRequest request, @PathVariable String ownerName) {
        Locale locale = request.getLocale();
        DomainObjectList domainObjectList = null;

        try {
            checkViewDomainObjectLogPermission();

            domainObjectList = getDomainObjectList();

            // The guard skips filtering for a null or empty list. Removal goes through the
            // iterator, so the list built by getDomainObjectList is changed in place and no copy
            // is made.
            if (domainObjectList != null && domainObjectList.getDomainObjects() != null
                    && domainObjectList.getDomainObjects().size() > 0) {

                Iterator<DomainObject> iterator = domainObjectList.getDomainObjects().iterator();
                while (iterator.hasNext()) {
                    DomainObject domainObject = iterator.next();
                    // Owner matching ignores case, so ownerName ABC keeps objects created by abc.
                    if (!domainObject.getCreatedBy().equalsIgnoreCase(ownerName)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            return errorResponse(e, locale);
        }

        // The refresh path uses the owner name exactly as received in the path.
        return domainObjectListResponse(request, domainObjectList, DOMAIN_OBJECT_LIST_FOR_OWNER_RELATIVE_URL_PATTERN
                .replace("{ownerName}", ownerName));
    }


    @RequestMapping(value = DOMAIN_OBJECT_LIST_FOR_STATUS_RELATIVE_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getDomainObjectListForStatus(HttpServletRequest request, @PathVariable String statusCode) {
        Locale locale = request.getLocale();
        DomainObjectList domainObjectList = null;

        try {
            checkViewDomainObjectLogPermission();

            domainObjectList = getDomainObjectList();

            if (domainObjectList != null && domainObjectList.getDomainObjects() != null
                    && domainObjectList.getDomainObjects().size() > 0) {

                Iterator<DomainObject> iterator = domainObjectList.getDomainObjects().iterator();
                while (iterator.hasNext()) {
                    DomainObject domainObject = iterator.next();
                    // Status codes also match ignoring case, unlike subtypes below.
                    if (!domainObject.getStatusCode().equalsIgnoreCase(statusCode)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            return errorResponse(e, locale);
        }

        return domainObjectListResponse(request, domainObjectList, DOMAIN_OBJECT_LIST_FOR_STATUS_RELATIVE_URL_PATTERN
                .replace("{statusCode}", statusCode));
    }

    @RequestMapping(value = DOMAIN_OBJECT_LIST_FOR_SUB_TYPES_RELATIVE_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getDomainObjectList(HttpServletRequest request, @PathVariable String subTypeCodes) {
        Locale locale = request.getLocale();
        DomainObjectList domainObjectList;

        List<String> types = new ArrayList<>();
        try {
            checkViewDomainObjectLogPermission();

            // Splits on commas, then trims and upper-cases each token; StringTokenizer skips empty
            // tokens, so " a,,b " gives A and B.
            StringTokenizer tokens = new StringTokenizer(subTypeCodes, ",");
            while (tokens.hasMoreTokens()) {
                types.add(tokens.nextToken().trim().toUpperCase());
            }

            domainObjectList = getDomainObjectList();

            if (domainObjectList != null && domainObjectList.getDomainObjects() != null
                    && domainObjectList.getDomainObjects().size() > 0) {

                Iterator<DomainObject> iterator = domainObjectList.getDomainObjects().iterator();
                while (iterator.hasNext()) {
                    DomainObject domainObject = iterator.next();
                    // Subtype codes are compared exactly against the upper-cased tokens, so an
                    // object whose stored subtype is lower case is removed even if the request
                    // named it.
                    if (!types.contains(domainObject.getSubTypeCode())) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            return errorResponse(e, locale);
        }

        // The refresh path keeps the original comma list, not the normalized tokens.
        return domainObjectListResponse(request, domainObjectList, DOMAIN_OBJECT_LIST_FOR_SUB_TYPES_RELATIVE_URL_PATTERN
                .replace("{subTypeCodes}", subTypeCodes));
    }

    /**
     * Get the list of all the domain objects that are available.
     *
     * @return the domain object list.
     */
    private DomainObjectList getDomainObjectList() throws Exception {

        // Both sources are appended to one new list, which the handlers then filter.
        DomainObjectList domainObjectList = new DomainObjectList();
        try {
            // Metadata comes back grouped by type for WRNA and the single type ANALYSIS; the
            // groups are flattened in the map's key iteration order.
            Map<String, List<DomainObjectMeta>> allDomainObjects =
                    domainObjectMetaService.fetchAllDomainObjectsByType("WRNA", Arrays.asList("ANALYSIS"));

            for (String type : allDomainObjects.keySet()) {
                for (DomainObjectMeta domainObjectMeta : allDomainObjects.get(type)) {
                    domainObjectList.getDomainObjects().add(new DomainObject(domainObjectMeta));
                }
            }

            // add data subset (data selection) domain objects
            List<DataSelection> allDataSelection = dataSelectionService.getAllDataSelection();
            for (DataSelection dataSelection : allDataSelection) {
                // Only data selections with a persisted subset are listed, each looked up as
                // DATA_SELECTION metadata by its id; a selection with no metadata record is
                // skipped.
                if (dataSelection.isPersistSubsetOn()) {
                    DomainObjectMeta domainObjectMeta =
                            domainObjectMetaService.fetchObject("WRNA", "DATA_SELECTION",
                                    dataSelection.getDataSelectionId());
                    if (domainObjectMeta != null) {
                        domainObjectList.getDomainObjects().add(new DomainObject(domainObjectMeta));
                    }
                }
            }
        } catch (Exception e) {
            // Logs and rethrows, so the calling handler still renders its error page from the same
            // exception.
            logger.error("Unable to fetch domain object ", e);
            throw e;
        }
        return domainObjectList;

    }

    /**
     * Base URL from the configuration service's registration of this software component, used for
     * the view and as the prefix of the controller URL.
     */
    private String getApplicationUrl() {
        ApplicationRegistration applicationRegistration =
                configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
        return applicationRegistration.getUrl();
    }

    private String getDomainObjectControllerUrl(HttpServletRequest request, String applicationUrl) {
        // url of this controller under the hosting application
        return applicationUrl + request.getServletPath();
    }

    /**
     * Asks for the logged-in user's action ids under WRNA and requires
     * Common.ViewAllDomainObjectListAndLog. The access-denied code on the thrown exception is what
     * errorResponse maps to 403.
     */
    private void checkViewDomainObjectLogPermission() throws Exception {

        Collection<String> authorizedActionIdsForLoggedInUser =
                authorizedActionsService.getAuthorizedActionIdsForLoggedInUser("WRNA");

        if (!authorizedActionIdsForLoggedInUser.contains("Common.ViewAllDomainObjectListAndLog")) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId()
                    + " user does not have priviledges to access domain object list");
        }
    }

    /**
     * Runs outside the handlers' try blocks, so a failure in the registration lookup here
     * propagates instead of producing the error view.
     */
    private ModelAndView domainObjectListResponse(HttpServletRequest request, DomainObjectList domainObjectList,
                                                  String refreshUrl) {
        String applicationUrl = getApplicationUrl();
        String domainObjectControllerUrl = getDomainObjectControllerUrl(request, applicationUrl);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new DomainObjectListHTMLView(applicationUrl, domainObjectControllerUrl, refreshUrl));
        modelAndView.addObject("domainObjectList", domainObjectList);
        return modelAndView;
    }

    /**
     * Only a WarrantyException whose code equals SWA_ACCESS_DENIED gets 403; every other
     * exception, including other WarrantyException codes, gets 500. The numeric status and the
     * exception message each go through the locale's RB pattern to form the two error lines.
     */
    private ModelAndView errorResponse(Exception e, Locale locale) {
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new ErrorHTMLView());
        if (e instanceof WarrantyException) {
            WarrantyException warrantyException = (WarrantyException) e;
            if (warrantyException.getExceptionCode().equals(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED)) {
                modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(
                        RB.getStringResource("ErrorCode.fmt.txt", locale), HttpStatus.FORBIDDEN.value()),
                        MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), e.getMessage())));
                return modelAndView;
            }
        }

        modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(
                RB.getStringResource("ErrorCode.fmt.txt", locale), HttpStatus.INTERNAL_SERVER_ERROR.value()),
                MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), e.getMessage())));
        return modelAndView;
    }


}
