package com.ralnoro.mfg.solutions.swa.core.common.util;

import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;

public class SWAConfigurationPropertiesUtil {
	
	private static SWAConfigurationService swaConfigurationService;
	
	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		// The static field is set through an instance setter; until some instance has received the
		// service, getPropertyIfAvailable throws NullPointerException.
		SWAConfigurationPropertiesUtil.swaConfigurationService = swaConfigurationService;
	}

	/**
	 * Expects an input value from the ConfigPropertyConstant as key to access the properties, populated by the configuration service.
	 * @param configPropertyConstant
	 * @return
	 */
	public static String getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant configPropertyConstant) {
		return swaConfigurationService.getPropertyIfAvailable(configPropertyConstant);
	}
}
