/*
 * Serves three HTML pages for data migration: a status list, the log of one migrated object, and a
 * command that clears stored status. Each handler reads the locale from the request, runs
 * MigrationUtil.checkMigrationPermission with the authorized-action service, and then calls
 * MigrationServiceClient. It wraps the result in a ModelAndView with a view object built here.
 * Failures become an error view whose lines hold a localized code (403 for SWA_ACCESS_DENIED, else
 * 500) and message. Plain messages and error lines share the model key "errorLines".
 */
package com.ralnoro.mfg.solutions.swa.rest.execute;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.services.MigrationServiceClient;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.util.MigrationUtil;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.ErrorHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.MessageHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.MigrationStatusListHTMLView;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * This controller will provide a web view to migration status.
 * 
 */
@Controller
public class MigrationController {

    /**
     * Path of the status page; it is also passed to the list view as the refresh URL pattern.
     */
    private static final String MIGRATION_OBJECT_LIST_RELATIVE_URL_PATTERN = "/migration/status";

    /**
     * Spring URI template placeholder; it binds to the migrationObjectId path variable of
     * getMigrationLog.
     */
    private static final String MIGRATION_OBJECT_LIST_RELATIVE_URL_QUERY = "{migrationObjectId}";

    /**
     * Base of the log URL; together with the placeholder it forms
     * "/migration/log/{migrationObjectId}".
     */
    public static final String MIGRATION_OBJECT_LOG_BASE_URL = "/migration/log/";

    private static final String MIGRATION_OBJECT_STATUS_CLEAR_URL_PATTERN = "/migration/status/clear";

    /** get reference to logger */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * authorizedActionsService gets reference to the authorized actions service
     */
    @Autowired
    private SWAAuthorizedActionService authorizedActionsService;


    /**
     * Source of migration status; the handlers read or clear status only through this client.
     */
    @Autowired
    private MigrationServiceClient migrationServiceClient;

    /**
     * Used by getApplicationUrl to look up this component's registration and its base URL.
     */
    @Autowired
    private ConfigurationServiceInterface configurationServiceInterface;

    /**
     * Lets the client be set directly instead of through field injection.
     */
    public void setMigrationServiceClient(MigrationServiceClient migrationServiceClient) {
        this.migrationServiceClient = migrationServiceClient;
    }

    public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
        this.configurationServiceInterface = configurationServiceInterface;
    }

    /**
     * Build the Migration Status page.
     */
    @RequestMapping(value = MIGRATION_OBJECT_LIST_RELATIVE_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getMigrationStatusList(@SuppressWarnings("UnusedParameters") HttpServletRequest request) {
        // The request locale selects every resource string and message format used in the
        // response.
        final Locale locale = request.getLocale();
        // Declared final but assigned inside the try; the catch always returns, so the variable is
        // definitely assigned after it.
        final MigrationStatusDTO migrationStatus;
        try {
            // check permission
            MigrationUtil.checkMigrationPermission(getAuthorizedActionsService());
            // pull migration status
            migrationStatus = migrationServiceClient.getMigrationStatus();
        } catch (Exception e) {
            // Unlike the other two handlers, this catch takes any Exception, so failures of the
            // client also render the error view instead of reaching the framework.
            return errorResponse(e, locale);
        }
        // build the result and return the ModelAndView
        return migrationStatusListResponse(request, migrationStatus, MIGRATION_OBJECT_LIST_RELATIVE_URL_PATTERN);
    }

    /**
     * Retrieve the Migration Log for passed in migrationObjectId.
     */
    @RequestMapping(value = MIGRATION_OBJECT_LOG_BASE_URL + MIGRATION_OBJECT_LIST_RELATIVE_URL_QUERY, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView getMigrationLog(final @SuppressWarnings("UnusedParameters") HttpServletRequest request,
            final @PathVariable String migrationObjectId) {
        // Only WarrantyException is caught here; other exceptions from the client propagate out of
        // the handler.
        final Locale locale = request.getLocale();
        try {
            // check permission
            MigrationUtil.checkMigrationPermission(getAuthorizedActionsService());
            // grab the migration status information related to passed in id
            MigrationStatusDTO migrationStatus = migrationServiceClient.getMigrationStatus();
            // A null status, or no object for the id, falls through to the "no log" text instead
            // of a NullPointerException.
            if (migrationStatus != null && migrationStatus.getMigrationObject(migrationObjectId) != null) {
                ContentMigrationInformationDTO migrationObject = migrationStatus.getMigrationObject(migrationObjectId);
                // created the model and view and send back.
                return migrationMessageResponse(migrationObject.getContentMigrationLog(), locale);
            } else {
                // The "no log" text goes through migrationLogResponse, which shows it as an error
                // page with code 500.
                return migrationLogResponse(RB.getStringResource("MigrationObjectNoLog.txt", locale), locale);
            }
        } catch (WarrantyException we) {
            return errorResponse(we, locale);
        }
    }

    /**
     * Clear the completed migration log entries.
     * 
     */
    @RequestMapping(value = MIGRATION_OBJECT_STATUS_CLEAR_URL_PATTERN, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
    public ModelAndView clearMigrationResults(final @SuppressWarnings("UnusedParameters") HttpServletRequest request) {
        // Uses GET for a state-changing clear, matching the other mappings; only WarrantyException
        // is caught.
        final Locale locale = request.getLocale();
        try {
            // check permission
            MigrationUtil.checkMigrationPermission(getAuthorizedActionsService());
            // clear the migration status information
            migrationServiceClient.clearMigrationStatus();
            // created the model and view and send back.
            return migrationMessageResponse(RB.getStringResource("MigrationSuccessClearLog.txt", locale), locale);
        } catch (WarrantyException we) {
            return errorResponse(we, locale);
        }
    }

    // ************* HELPER methods ************/
    private String getApplicationUrl() {
        // get application url
        ApplicationRegistration applicationRegistration = configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
        // The registered URL is the base that the status view and getMigrationControllerUrl build
        // links from.
        return applicationRegistration.getUrl();
    }

    private String getMigrationControllerUrl(final HttpServletRequest request, final String applicationURL) {
        // Plain concatenation: base "A" and servlet path "/p" give "A/p", with no separator added
        // or removed.
        return applicationURL + request.getServletPath();
    }

    /**
     * Builds the list page: the view gets the base URL, the base URL plus servlet path, and the
     * refresh pattern, while the status DTO goes into the model as "migrationStatus".
     */
    private ModelAndView migrationStatusListResponse(final HttpServletRequest request, final MigrationStatusDTO migrationStatus, final String refreshURLPattern) {
        String applicationURL = getApplicationUrl();
        String sasAnalyticalWarrantyAnalyticsURL = getMigrationControllerUrl(request, applicationURL);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new MigrationStatusListHTMLView(applicationURL, sasAnalyticalWarrantyAnalyticsURL, refreshURLPattern));
        modelAndView.addObject("migrationStatus", migrationStatus);
        return modelAndView;
    }

    /**
     * Produces two lines, a formatted code line and a formatted message line, both using the
     * request locale.
     */
    private ModelAndView errorResponse(final Exception e, final Locale locale) {
        final ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new ErrorHTMLView());
        if (e instanceof WarrantyException) {
            final WarrantyException we = (WarrantyException) e;
            // Only the access-denied code maps to 403; any other WarrantyException or other
            // exception falls through to 500.
            if (we.getExceptionCode().equals(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED)) {
                modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(RB.getStringResource("ErrorCode.fmt.txt", locale), 403),
                        MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), e.getMessage())));
                return modelAndView;
            }
        }
        modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(RB.getStringResource("ErrorCode.fmt.txt", locale), 500),
                MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), e.getMessage())));
        return modelAndView;
    }

    /**
     * Same layout as the 500 branch of errorResponse, but the message line shows the given text
     * instead of an exception message.
     */
    private ModelAndView migrationLogResponse(final String log, final Locale locale) {
        final ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new ErrorHTMLView());
        modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(RB.getStringResource("ErrorCode.fmt.txt", locale), 500),
                MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), log)));
        return modelAndView;
    }

    /**
     * Yields a single line from the "MigrationMessage.fmt.txt" pattern with the text as argument
     * {0}, shown through MessageHTMLView.
     */
    private ModelAndView migrationMessageResponse(final String log, final Locale locale) {
        final ModelAndView modelAndView = new ModelAndView();
        modelAndView.setView(new MessageHTMLView());
        modelAndView.addObject("errorLines", Arrays.asList(MessageFormat.format(RB.getStringResource("MigrationMessage.fmt.txt", locale), log)));
        return modelAndView;
    }

    /**
     * Lets the service be set directly; the handlers read it back through
     * getAuthorizedActionsService.
     */
    public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionService) {
        this.authorizedActionsService = authorizedActionService;
    }

	/**
	 * @return the authorizedActionsService
	 */
	public SWAAuthorizedActionService getAuthorizedActionsService() {
		return authorizedActionsService;
	}
    
    

}
