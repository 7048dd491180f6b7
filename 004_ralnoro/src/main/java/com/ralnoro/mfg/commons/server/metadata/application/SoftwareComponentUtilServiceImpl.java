/*
 * Thin wrapper over the injected configuration service; setConfigurationService must be called
 * before any lookup. The URL lookup takes a registration obtained from getApplicationRegistration,
 * which lets a caller chain the two calls without checking for null in between.
 */
package com.ralnoro.mfg.commons.server.metadata.application;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

/**
 * Looks up other applications installed on the platform and the URLs they are registered under,
 * through the configuration service. Each lookup gives null when nothing is found.
 */
public class SoftwareComponentUtilServiceImpl {

	private final MfgCommonsLogger logger = LoggerUtil.getLogger(SoftwareComponentUtilServiceImpl.class);

	private ConfigurationServiceInterface configurationService;

	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}

	public Application getInstalledApplication(String applicationName) {
		Application application = configurationService.getApplication(applicationName);
		// The debug message is built only when debug logging is on, and only for an application
		// that is not installed.
		if (application == null && logger.isDebugEnabled()) {
			logger.debug("Application not installed: " + applicationName);
		}
		return application;
	}

	public ApplicationRegistration getApplicationRegistration(String softwareComponentName) {
		return configurationService.getRegistration(softwareComponentName);
	}

	/**
	 * A null registration gives null without calling into it, so a missing component yields a null
	 * URL.
	 */
	public String getApplicationURL(ApplicationRegistration registration) {
		return registration == null ? null : registration.getUrl();
	}
}
