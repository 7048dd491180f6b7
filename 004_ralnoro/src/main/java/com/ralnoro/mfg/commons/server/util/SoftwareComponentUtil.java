/*
 * Looks up the running application's name in the servlet context's "application-name" init
 * parameter. It then fetches that application's configuration from the given service to read its
 * product name or product id. Both getters return null when the service has no configuration for
 * that name.
 */
package com.ralnoro.mfg.commons.server.util;

import com.ralnoro.svcs.config.client.ApplicationConfiguration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

public class SoftwareComponentUtil
{
	/**
	 * Requires SpringContext to already hold the servlet context.
	 */
	public static String getSoftwareComponentName()
	{
		return SpringContext.getServletContext().getInitParameter("application-name");
	}
	
	public static String getProductName(ConfigurationServiceInterface configurationService)
	{
		String productName = null;
		String appName = getSoftwareComponentName();
		// A null result here is what makes the getter return null rather than fail.
		ApplicationConfiguration appConfig = configurationService.getConfiguration(appName);
		if(appConfig != null)
		{
			productName = appConfig.getProductName();
		}
		
		return productName;
	}
	
	public static String getProductId(ConfigurationServiceInterface configurationService)
	{
		String productId = null;
		String appName = getSoftwareComponentName();
		ApplicationConfiguration appConfig = configurationService.getConfiguration(appName);
		if(appConfig != null)
		{
			productId = appConfig.getProductId();
		}
		
		return productId;
	}
}
