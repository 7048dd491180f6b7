/*
 * Serves an HTML page of audit records to users who hold the admin workspace permission. The GET
 * handler checks that permission and reads the user, object, action and date filters from the
 * request. It then picks one audit reporter query based on which filters are present, sorts the
 * result newest first, and passes it to a JSP along with the echoed filter values and this
 * endpoint's absolute URL. A failed permission check or a failed query is logged and turned into a
 * localized two-line error page instead of the JSP.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute;

import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.ErrorHTMLView;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditReporterInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * The class-level mapping prefixes every handler path with /audit, so the handler below answers
 * /audit/log.
 */
@Controller
@RequestMapping("/audit")
public class AuditLogController {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());


    /**
     * Runs all audit history queries; which of its methods is called depends on the filter
     * combination tested in getAuditList.
     */
    @Autowired
    private AuditReporterInterface auditReporterInterface;
    @Autowired
    private ConfigurationServiceInterface configurationServiceInterface;
    /**
     * Supplies the action ids granted to the current user, checked before any audit data is read.
     */
    @Autowired
    private SWAAuthorizedActionService authorizedActionsService;


    /**
     * Matches only requests whose Accept header names an HTML type. The permission check runs
     * first, so a user without rights never reaches the audit reporter. Any exception from that
     * check, including one thrown by the service itself, yields a 401 error page.
     */
    @RequestMapping(value = "/log", method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getDomainObjectList(HttpServletRequest request) {
        ResponseEntity<?> errorResponse;
        try {
            checkAuditRecordViewPermission();
        } catch (Exception exception) {
            logger.error("Error occured while fetching audit logs", exception);
            errorResponse = ErrorResponseFactory.newResponseEntity(HttpStatus.UNAUTHORIZED, exception.getMessage(),
                    "You may not have access to this resource, please contact the administrator");
            return getHTMLErrorPage(errorResponse, request.getLocale());
        }

        ModelAndView modelAndView = new ModelAndView();
        List<Audit> auditList = new ArrayList<>();
        // Each parameter is sanitized, a missing one becomes an empty string, and the value is
        // trimmed, so the query selection sees empty rather than null for absent filters.
        String userId = SanitizeUtil.sanitize(request.getParameter("userId"));
        userId = userId == null ? "" : userId.trim();
        String objectId = SanitizeUtil.sanitize(request.getParameter("objectId"));
        objectId = objectId == null ? "" : objectId.trim();
        String action = SanitizeUtil.sanitize(request.getParameter("action"));
        action = action == null ? "" : action.trim();
        String startDateStr = SanitizeUtil.sanitize(request.getParameter("startDate"));
        startDateStr = startDateStr == null ? "" : startDateStr.trim();
        // An empty or unparseable date string becomes null here, which getAuditList treats as no
        // bound, while the raw string is still echoed back to the page.
        Date startDate = getDate(startDateStr);
        String endDateStr = SanitizeUtil.sanitize(request.getParameter("endDate"));
        endDateStr = endDateStr == null ? "" : endDateStr.trim();
        Date endDate = getDate(endDateStr);

        try {
            // Sorting stays inside the try, so an error from the comparator also produces the 500
            // page rather than escaping the handler.
            auditList = getAuditList(userId, objectId, action, startDate, endDate);
            Collections.sort(auditList, new AuditListComparator());
        } catch (Exception e) {
            logger.error("Error occurred while fetching auditing records", e);
            errorResponse = ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(),
                    "Error occurred while fetching audit logs, please contact the administrator");
            return getHTMLErrorPage(errorResponse, request.getLocale());
        }

        // The filter values go back into the model so the page can show the inputs that produced
        // the list.
        modelAndView.addObject("auditList", auditList);
        modelAndView.addObject("userId", userId);
        modelAndView.addObject("objectId", objectId);
        modelAndView.addObject("action", action);
        modelAndView.addObject("startDate", startDateStr);
        modelAndView.addObject("endDate", endDateStr);
        modelAndView.addObject("auditLogControllerUrl", getAuditLogControllerURL(request));
        modelAndView.setViewName("/jsp/AuditLogRecordViewPage.jsp");
        return modelAndView;
    }

    /**
     * Chooses one query by which filters are non-empty, in priority order user, then object, then
     * action; dates count only in the branches that test them. Combinations that match no branch
     * leave the list empty, for example no filters at all, or a user with only a start date and no
     * object or action. A user with one date plus an action falls to getUserHistoryForAction, so
     * that date is ignored.
     */
    private List<Audit> getAuditList(String userId, String objectId, String action, Date startDate, Date endDate) {
        List<Audit> auditList = new ArrayList<>();
        if (!StringUtil.isEmpty(userId)) {
            if (startDate == null && endDate == null && StringUtil.isEmpty(action) && StringUtil.isEmpty(objectId)) {
                auditList = auditReporterInterface.getUserHistory(userId);
            } else if (startDate != null && endDate != null && StringUtil.isEmpty(objectId)) {
                auditList = auditReporterInterface.getUserHistoryForTimeRange(userId, startDate, endDate);
                if (!StringUtil.isEmpty(action)) {
                    Iterator<Audit> iterator = auditList.iterator();
                    while (iterator.hasNext()) {
                        Audit audit = iterator.next();
                        if (!audit.getActionType().equals(action))
                            iterator.remove();
                    }
                }

            } else if (!StringUtil.isEmpty(objectId)) {
                // Object histories are fetched for the type names document and Unknown and
                // concatenated, so the list returned by the first call must accept addAll and
                // iterator removal. If only one date is set, the range query receives null for the
                // other bound.
                if (startDate == null && endDate == null) {
                    auditList = auditReporterInterface.getUserHistoryForObject(userId, objectId, "document");
                    auditList.addAll(auditReporterInterface.getUserHistoryForObject(userId, objectId, "Unknown"));
                } else {
                    auditList = auditReporterInterface.getUserHistoryForObjectForTimeRange(userId, objectId, "document", startDate, endDate);
                    auditList.addAll(auditReporterInterface.getUserHistoryForObjectForTimeRange(userId, objectId, "Unknown", startDate, endDate));
                }
                if (!StringUtil.isEmpty(action)) {
                    Iterator<Audit> iterator = auditList.iterator();
                    while (iterator.hasNext()) {
                        Audit audit = iterator.next();
                        if (!audit.getActionType().equals(action))
                            iterator.remove();
                    }
                }

            } else if (!StringUtil.isEmpty(action)) {
                // Reached only when the dates are not both set and no object is given; a single
                // supplied date is dropped.
                auditList = auditReporterInterface.getUserHistoryForAction(userId, action);
            }
        } else if (!StringUtil.isEmpty(objectId)) {
            // Without a user, an object id alone reads both type names. An action without both
            // dates falls to getObjectHistoryByAction, which is asked only for the document type.
            // An object with one date and no action matches nothing and returns an empty list.
            if (startDate == null && endDate == null && StringUtil.isEmpty(action)) {
                auditList = auditReporterInterface.getObjectHistory(objectId, "document");
                auditList.addAll(auditReporterInterface.getObjectHistory(objectId, "Unknown"));
            } else if (startDate != null && endDate != null) {
                auditList = auditReporterInterface.getObjectHistoryForTimeRange(objectId, "document", startDate, endDate);
                auditList.addAll(auditReporterInterface.getObjectHistoryForTimeRange(objectId, "Unknown", startDate, endDate));
                if (!StringUtil.isEmpty(action)) {
                    Iterator<Audit> iterator = auditList.iterator();
                    while (iterator.hasNext()) {
                        Audit audit = iterator.next();
                        if (!audit.getActionType().equals(action))
                            iterator.remove();
                    }
                }

            } else if (!StringUtil.isEmpty(action)) {
                auditList = auditReporterInterface.getObjectHistoryByAction(objectId, "document", action);
            }
        } else if (!StringUtil.isEmpty(action)) {
            // With an action alone and no dates, the whole action history is read; otherwise the
            // range call gets both bounds, either of which may be null.
            if (startDate == null && endDate == null) {
                auditList = auditReporterInterface.getActionHistory(action);
            } else {
                auditList = auditReporterInterface.getActionHistoryForTimeRange(action, startDate, endDate);
            }
        }
        return auditList;
    }

    /**
     * Parses with a lenient default SimpleDateFormat in pattern MM/dd/yyyy, giving midnight in the
     * server's default time zone. A new formatter is built per call because SimpleDateFormat is
     * not thread-safe.
     */
    private Date getDate(String dateStr) {
        if (StringUtil.isEmpty(dateStr)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        try {
            return formatter.parse(dateStr);
        } catch (Exception e) {
            // incorrect format passed
            return null;
        }
    }

    /**
     * Concatenates the registered application URL, the sanitized servlet path and /audit/log as
     * plain strings.
     */
    private String getAuditLogControllerURL(HttpServletRequest request) {
        ApplicationRegistration applicationRegistration =
                configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
        return applicationRegistration.getUrl() + SanitizeUtil.sanitize(request.getServletPath()) + "/audit/log";
    }

    /**
     * Looks up the action ids of the user bound to the current thread and throws an access-denied
     * WarrantyException unless Common.AdminWorkspaceLoad is among them.
     */
    private void checkAuditRecordViewPermission() throws Exception {

        Collection<String> authorizedActionIdsForLoggedInUser =
                authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());

        if (!authorizedActionIdsForLoggedInUser.contains("Common.AdminWorkspaceLoad")) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId()
                    + " user does not have priviledges to view audit logs");
        }
    }

    /**
     * Builds two localized lines: the HTTP status and the message. The response body must be a
     * com.ralnoro.commons.rest.util.Error, or the cast fails.
     */
    private ModelAndView getHTMLErrorPage(ResponseEntity<?> errorResponse, Locale locale) {
        ModelAndView modelAndView = new ModelAndView();
        com.ralnoro.commons.rest.util.Error error = (com.ralnoro.commons.rest.util.Error) errorResponse.getBody();
        modelAndView.setView(new ErrorHTMLView());
        modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(
                RB.getStringResource("ErrorCode.fmt.txt", locale), errorResponse.getStatusCode()), MessageFormat.format(
                RB.getStringResource("ErrorMessage.fmt.txt", locale), error.getMessage())));
        return modelAndView;
    }

    /**
     * Compares the second audit's timestamp to the first, giving descending order: for timestamps
     * t1 before t2, compare returns a positive value, so the t2 record sorts first.
     */
    private static class AuditListComparator implements Comparator<Audit> {

        @Override
        public int compare(Audit audit1, Audit audit2) {
            return audit2.getTimestamp().compareTo(audit1.getTimestamp());
        }
    }

}
