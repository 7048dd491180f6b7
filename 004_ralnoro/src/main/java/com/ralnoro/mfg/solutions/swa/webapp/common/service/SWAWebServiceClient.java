package com.ralnoro.mfg.solutions.swa.webapp.common.service;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Contract for resolving the application URLs used by the web tier. Every service client is passed
 * in on each call rather than held by the implementation, so callers choose which clients are
 * used.
 */
public interface SWAWebServiceClient {
	/**
	 * Method to return FQA Context URL.
	 * 
	 * @param configServiceClient
	 * @return
	 */
	public String getFQAContextURL(ConfigurationServiceInterface configServiceClient);

	/**
	 * Method to return context URL for the passed in software component.
	 * 
	 * @param configServiceClient
	 * @param softwareComponentName
	 * @return
	 */
	public String getContextURL(ConfigurationServiceInterface configServiceClient, String softwareComponentName);

	/**
	 * Method to return resolved URL from directive.
	 * 
	 * @param strDirective
	 * @param directiveServiceClient
	 * @param configServiceClient
	 * @return
	 */
	public String getURLFromDirective(String strDirective, DirectiveServiceInterface directiveServiceClient,
			ConfigurationServiceInterface configServiceClient);

	/**
	 * Method to get FQA Home URL (option)
	 * 
	 * @param swaConfigurationService
	 * @param configServiceClient
	 * @param directiveServiceClient
	 * @return
	 */
	public String getFQAHomeURL(SWAConfigurationService swaConfigurationService,
			ConfigurationServiceInterface configServiceClient, DirectiveServiceInterface directiveServiceClient);

	/**
	 * Method to get EBI Portal Application URL.
	 * 
	 * @param directiveServiceClient
	 * @param configServiceClient
	 * @return
	 */
	public String getPortalApplicationURL(DirectiveServiceInterface directiveServiceClient,
			ConfigurationServiceInterface configServiceClient);

    /**
     * Method to get deep linking URL.
     * 
     * @param domainObjectMeta
     * @return
     */
    public String getDeepLinkingURL(DomainObjectMeta domainObjectMeta);

    /**
     * Method to get cookies
     * 
     * @return
     */
    public String getCookies();
}
