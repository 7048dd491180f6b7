/*
 * Stops requests while the system reports that it is not initialized. The injected logon check
 * service is asked, and on a negative answer the filter forwards to the shared error page with
 * localized initialization-incomplete texts instead of continuing. Exceptions from the check are
 * logged, put on the request under the JSP exception attribute and rethrown as a ServletException.
 * The service has to be injected through the setter before any request.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.filter;

import com.ralnoro.framework.webapp.servlet.OncePerRequestFilter;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class SWASuccessfullyInitializedCheckFilter extends  OncePerRequestFilter {
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWASuccessfullyInitializedCheckFilter.class);

    private SWALogonCheckService swaLogonCheckService;

    public void setSwaLogonCheckService(SWALogonCheckService swaLogonCheckService) {
        this.swaLogonCheckService = swaLogonCheckService;
    }

    @Override
    protected void onDoFilter(ServletRequest req, ServletResponse res, FilterChain chain)
            throws ServletException, IOException {
        try {
            if (!swaLogonCheckService.isInitialized()) {
                SWAErrorPageHandler.forward(req, res,
                        RB.getStringResource("fqa.initialization.incomplete.imessage.txt", req.getLocale()),
                        RB.getStringResource("fqa.initialization.incomplete.message.details.txt", req.getLocale()));
                // Returning without chain.doFilter keeps the requested resource from running once
                // the error page has been forwarded.
                return;
            }
        } catch (Exception e) {
            logger.error("Following error occurred while checking system initialization status", e);
            // The standard JSP exception attribute lets an error page show the underlying cause.
            req.setAttribute("javax.servlet.jsp.jspException", e);
            throw new ServletException(e);
        }
        // Only reached when the initialization check passed without throwing.
        chain.doFilter(req, res);
    }

}
