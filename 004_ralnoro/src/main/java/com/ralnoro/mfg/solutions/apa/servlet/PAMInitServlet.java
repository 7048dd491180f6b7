package com.ralnoro.mfg.solutions.apa.servlet;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferentImpl;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;

/**
 * Provides an opportunity to affect the user's Java session. This servlet is
 * called after the user has logged in, because some of the PAM services require
 * information that can only be accessed following an authentications.
 * 
 */
public class PAMInitServlet implements HttpRequestHandler {
    private ConfigProvider configProvider;
    private PlatformServicesAndPropertiesReferentImpl pfsProperties;

    /**
     * Set the configProvider implementation to use throughout PAM.
     * 
     * @param configProvider
     */
    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * Set the pfsProperties implementation to use throughout PAM.
     * 
     * @param pfsProperties
     */
    public void setPfsProperties(PlatformServicesAndPropertiesReferentImpl pfsProperties) {
        this.pfsProperties = pfsProperties;
    }

    /**
     * Handles the request that will initialize the PAM session objects.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        try {

            try {
                final UserAttributesManager uam = PAMSpringBeanLocator.getUserAttributesManager();
                uam.getUserAttributesCheckLoginId(this.pfsProperties.getLoggedInUserSecurityContext().getAuthentication()
                        .getName());
                PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().setLocale(I18NUtil.getLocale());

            } catch (Exception ex) {
                throw new PAMException(PAMExceptionCode.PAMEXCEPTION_USER_INIT_TXT);
            }
        } catch (PAMException e) {
            request.setAttribute("javax.servlet.jsp.jspException", e);
            throw new ServletException(e);
        }

    }
}
