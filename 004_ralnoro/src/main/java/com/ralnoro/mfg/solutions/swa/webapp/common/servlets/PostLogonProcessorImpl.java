/*
 * Runs after login: getForwardPath resets the commons logger level, writes diagnostic logs about
 * the user, the security context, the session attribute names and the software component
 * properties, and returns a fixed JSP path. The logging management and configuration services must
 * be injected through their setters first, since both are used without null checks. Only the
 * returned path affects the login flow. Every other step only writes logs, and a failed
 * configuration lookup is logged without stopping the login.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.servlets;

import com.ralnoro.mfg.commons.client.config.ConfigService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.LoggingManagementService;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.PostLogonProcessor;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.logging.log4j.Level;

/**
 * Place holder class to perform any login specific business related actions
 * 
 *
 */
public class PostLogonProcessorImpl extends PostLogonProcessor {


  private LoggingManagementService loggingManagementService;
  private ConfigService configService;


  public LoggingManagementService getLoggingManagementService() {
    return loggingManagementService;
  }

  public void setLoggingManagementService(LoggingManagementService loggingManagementService) {
    this.loggingManagementService = loggingManagementService;
  }

  public ConfigService getConfigService() {
    return configService;
  }

  public void setConfigService(ConfigService configService) {
    this.configService = configService;
  }

  private MfgCommonsLogger logger = LoggerUtil.getLogger(PostLogonProcessorImpl.class);


  /**
   * returns the path to forward after login.
   * 
   */
  public String getForwardPath() {


    // Runs on every login and resets the com.ralnoro.mfg.commons logger to INFO, replacing any level
    // set earlier.
    getLoggingManagementService().changeLoggingLevel("com.ralnoro.mfg.commons", Level.INFO);
    logger.info(getLoggingManagementService().getLevel());
    if (logger.isDebugEnabled()) {
      logger.debug("the user id is " + ThreadLocalUtil.getUserId());
      logger.debug("the security context is  " + ThreadLocalUtil.getSecurityContext());
    }
    // Relies on ThreadLocalUtil holding a session for the current thread; only attribute names are
    // logged, at trace level, never their values.
    @SuppressWarnings("unchecked")
    Enumeration<String> enumeration = ThreadLocalUtil.getHttpSession().getAttributeNames();
    while (enumeration.hasMoreElements()) {
      String attributeName = enumeration.nextElement();
      if (logger.isTraceEnabled()) {
        logger.trace("******************* session attribute is = " + attributeName);
      }

    }
    // The properties are read only to log them at debug level; a MfgCommonsException is logged and
    // ignored, so the login still forwards.
    try {
      Properties properties = getConfigService().getSoftwareComponentProperties();
      if (logger.isDebugEnabled()) {
        logger.debug("software component properties are : " + properties);
      }
    } catch (MfgCommonsException mce) {
      logger.error(mce.getMessage());
    }

    // Every login goes to this same page, whatever the user or session state.
    return "/jsp/SWAHome.jsp";
  }
}
