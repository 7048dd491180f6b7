/*
 * Denies access to users the logon check service does not accept as valid. The user checked is
 * whatever id the thread-local holder returns for the current thread. A rejected user is forwarded
 * to the shared error page with localized access-denied and invalid-user texts. Failures of the
 * check are logged, placed on the request as the JSP exception attribute and rethrown as a
 * ServletException. The service must be set before use.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.filter;

import com.ralnoro.framework.webapp.servlet.OncePerRequestFilter;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class SWAValidUserCheckFilter extends OncePerRequestFilter {
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAValidUserCheckFilter.class);

    private SWALogonCheckService swaLogonCheckService;

    public void setSwaLogonCheckService(SWALogonCheckService swaLogonCheckService) {
        this.swaLogonCheckService = swaLogonCheckService;
    }

    @Override
    protected void onDoFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws ServletException, IOException {
        try {
            // If no user id is bound to the thread, the service decides the outcome for that
            // value.
            if (!swaLogonCheckService.isValidSWAUser(ThreadLocalUtil.getUserId())) {
                SWAErrorPageHandler.forward(req, res, RB.getStringResource("fqa.access.denied.message.txt", req.getLocale()),
                        RB.getStringResource("fqa.invalid.user.message.details.txt", req.getLocale()));
                // Returning here means the chain never runs for a rejected user.
                return;
            }
        } catch (Exception e) {
            logger.error("Following error occurred while checking the validity of user", e);
            req.setAttribute("javax.servlet.jsp.jspException", e);
            throw new ServletException(e);
        }
        // Continues only for a valid user.
        chain.doFilter(req, res);
    }

}
