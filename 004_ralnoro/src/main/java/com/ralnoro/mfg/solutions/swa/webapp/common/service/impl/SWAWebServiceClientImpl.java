/*
 * Implements the web service client contract by passing every call straight to the matching static
 * method of SWAWebUtil, with the same arguments in the same order. URL building, directive
 * resolution, deep linking and cookie retrieval therefore all live in that utility. The class has
 * no fields or state, so one instance can serve any number of callers. Callers pass in the
 * configuration, directive and SWA configuration service clients they already hold. Changing
 * behaviour means changing SWAWebUtil, which also affects its direct callers, such as the HUB
 * entry servlet that calls getDeepLinkingURL itself.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.service.impl;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAWebUtil;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

public class SWAWebServiceClientImpl implements SWAWebServiceClient {
	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getFQAContextURL(com.ralnoro.svcs.config.client.ConfigurationServiceInterface)
	 */
	@Override
	public String getFQAContextURL(ConfigurationServiceInterface configServiceClient) {
		// Whatever SWAWebUtil returns, including null, reaches the caller unchanged, and any
		// exception it throws propagates as is; nothing is cached between calls.
		return SWAWebUtil.getFQAContextURL(configServiceClient);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getContextURL(com.ralnoro.svcs.config.client.ConfigurationServiceInterface,
	 *      java.lang.String)
	 */
	@Override
	public String getContextURL(ConfigurationServiceInterface configServiceClient, String softwareComponentName) {
		return SWAWebUtil.getContextURL(configServiceClient, softwareComponentName);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getURLFromDirective(java.lang.String,
	 *      com.ralnoro.svcs.directives.client.DirectiveServiceInterface,
	 *      com.ralnoro.svcs.config.client.ConfigurationServiceInterface)
	 */
	@Override
	public String getURLFromDirective(String strDirective, DirectiveServiceInterface directiveServiceClient,
			ConfigurationServiceInterface configServiceClient) {
		// The order of the client parameters differs between methods: here and in
		// getPortalApplicationURL the directive client comes before the configuration client,
		// while getFQAHomeURL takes the configuration client first, so check the argument order
		// when editing any of these.
		return SWAWebUtil.getURLFromDirective(strDirective, directiveServiceClient, configServiceClient);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getFQAHomeURL(com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService,
	 *      com.ralnoro.svcs.config.client.ConfigurationServiceInterface,
	 *      com.ralnoro.svcs.directives.client.DirectiveServiceInterface)
	 */
	@Override
	public String getFQAHomeURL(SWAConfigurationService swaConfigurationService,
			ConfigurationServiceInterface configServiceClient, DirectiveServiceInterface directiveServiceClient) {
		return SWAWebUtil.getFQAHomeURL(swaConfigurationService, configServiceClient, directiveServiceClient);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getPortalApplicationURL(com.ralnoro.svcs.directives.client.DirectiveServiceInterface,
	 *      com.ralnoro.svcs.config.client.ConfigurationServiceInterface)
	 */
	@Override
	public String getPortalApplicationURL(DirectiveServiceInterface directiveServiceClient,
			ConfigurationServiceInterface configServiceClient) {
		return SWAWebUtil.getPortalApplicationURL(directiveServiceClient, configServiceClient);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getDeepLinkingURL(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta)
	 */
	@Override
	public String getDeepLinkingURL(DomainObjectMeta domainObjectMeta) {
		return SWAWebUtil.getDeepLinkingURL(domainObjectMeta);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.webapp.common.service.SWAWebServiceClient#getCookies()
	 */
	@Override
	public String getCookies() {
		// No request or client is passed in, so the cookie string comes from whatever SWAWebUtil
		// can reach by itself.
		return SWAWebUtil.getCookies();
	}

}
