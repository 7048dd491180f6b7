/*
 * Blocks a request when the product license is not valid. It asks the injected logon check service
 * and, on a failed check, forwards to the shared error page with localized access-denied and
 * license-expired texts instead of continuing the chain. Any exception from the check is logged,
 * stored on the request and rethrown as a ServletException. The service must be set through the
 * setter before the first request arrives.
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

public class SWALicenseCheckFilter extends OncePerRequestFilter {
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWALicenseCheckFilter.class);
    private SWALogonCheckService swaLogonCheckService;

    public void setSwaLogonCheckService(SWALogonCheckService swaLogonCheckService) {
        this.swaLogonCheckService = swaLogonCheckService;
    }

    @Override
    protected void onDoFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws ServletException, IOException {
        try {
            if (!swaLogonCheckService.isProductLicenseValid()) {
                SWAErrorPageHandler.forward(req, res, RB.getStringResource("fqa.access.denied.message.txt", req.getLocale()),
                        RB.getStringResource("fqa.license.expired.message.details.txt", req.getLocale()));
                // Returning here skips chain.doFilter, so the requested resource is never
                // processed after the error page forward.
                return;
            }
        } catch (Exception e) {
            logger.error("Following error occurred while checking license", e);
            // Stored under the standard JSP exception attribute name so an error page can read the
            // cause.
            req.setAttribute("javax.servlet.jsp.jspException", e);
            throw new ServletException(e);
        }
        chain.doFilter(req, res);
    }

}
