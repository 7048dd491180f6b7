/*
 * Builds the configuration as a map from property code to ConfigProperty by merging
 * configuration-service settings with rows from the admin property table, and serves lookups from
 * that map. loadAllProperties is cached by Spring and evictAllProperties clears that cache. Every
 * lookup reaches the map through getAllProperties, which calls the injected self reference. The
 * lookups differ in how they report a missing value: an exception, null, or -1.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;
import com.ralnoro.mfg.solutions.swa.core.system.config.services.AdminConfigPropertyService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class SWAConfigurationServiceImpl implements SWAConfigurationService {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAConfigurationServiceImpl.class);
	private AdminConfigPropertyService adminConfigPropertyService;
	private ConfigurationServiceInterface configurationServiceInterface;
	/**
	 * Meant to be the proxied bean. In Spring's default proxy mode, cache annotations apply only
	 * to calls that pass through the proxy, so a call through this would skip the cache.
	 */
	private SWAConfigurationService self;

	public SWAConfigurationServiceImpl() {
		super();
	}

	public void setAdminConfigPropertyService(AdminConfigPropertyService adminConfigPropertyService) {
		this.adminConfigPropertyService = adminConfigPropertyService;
	}

	public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
		this.configurationServiceInterface = configurationServiceInterface;
	}

	/**
	 * @param self
	 *            the self to set
	 */
	public void setSelf(SWAConfigurationService self) {
		this.self = self;
	}

	@Override
	@Cacheable(value = { "com.ralnoro.mfg.solutions.swa.core.common.services.impl.SWAConfigurationServiceImpl.ConfigurationPorperties" })
	public Map<String, ConfigProperty> loadAllProperties() throws WarrantyException {
		Map<String, ConfigProperty> returnMap = new HashMap<>();

		// Reading from the configuration service settings for properties.
		Properties settings = configurationServiceInterface.getSettings(SoftwareComponentUtil.getSoftwareComponentName());
		// Only keys named by ConfigPropertyConstant are copied from the service settings; other
		// settings are ignored.
		for (ConfigPropertyConstant configPropertyConstant : SWAConfigurationService.ConfigPropertyConstant.values()) {
			if (settings.containsKey(configPropertyConstant.getKey())) {
				ConfigProperty configProperty = new ConfigProperty();
				configProperty.setPropertyCode(configPropertyConstant.getKey());
				configProperty.setPropertyValue(settings.getProperty(configPropertyConstant.getKey()));
				returnMap.put(configPropertyConstant.getKey(), configProperty);
			}
		}

		// Reading from the property table and replace the settings if
		// duplicates are found
		List<ConfigProperty> configPropertiesFromTable = this.adminConfigPropertyService.getAllConfigProperties();
		// Table rows are added afterwards and overwrite service values with the same code. For
		// example, a key set to 10 in the service and to 20 in the table yields 20. Table codes
		// outside ConfigPropertyConstant are kept as well.
		for (ConfigProperty configProperty : configPropertiesFromTable) {
			returnMap.put(configProperty.getPropertyCode(), configProperty);
		}

		return returnMap;
	}

	/**
	 * allEntries = true clears every entry, so the next proxied loadAllProperties rebuilds the map
	 * from both sources; the body has nothing to do.
	 */
	@Override
	@CacheEvict(value = { "com.ralnoro.mfg.solutions.swa.core.common.services.impl.SWAConfigurationServiceImpl.ConfigurationPorperties" }, allEntries = true)
	public void evictAllProperties() {
		// Empty cache for the configuration properties so that we reload it.
	}

	@Override
	public Map<String, ConfigProperty> getAllProperties() throws WarrantyException {
		return self.loadAllProperties();
	}

	@Override
	public String getProperty(ConfigPropertyConstant propertyConstant) throws WarrantyException, IllegalArgumentException {
		if (propertyConstant == null) {
			throw new IllegalArgumentException("Invalid input, configuration property is null");
		}

		// A missing key is an error here, whereas getPropertyIfAvailable returns null for it; the
		// map is fetched again inside that call.
		if (!getAllProperties().containsKey(propertyConstant.getKey())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.CONFIG_PROPERTY_NOT_FOUND,
					"Could not find configuration property " + propertyConstant.getKey());
		}

		return getPropertyIfAvailable(propertyConstant);
	}

	@Override
	public String getPropertyIfAvailable(ConfigPropertyConstant propertyConstant)
			throws IllegalArgumentException {
		if (propertyConstant == null) {
			throw new IllegalArgumentException("Invalid input, configuration property is null");
		}

		try {
			ConfigProperty configProperty = getAllProperties().get(propertyConstant.getKey());
			if (configProperty == null) {
				return null;
			} else {
				return configProperty.getPropertyValue();
			}
		} catch (WarrantyException e) {
			logger.error("Error fetching the configuration property value for property=" + propertyConstant, e);
			return null;
		}
	}
	
	@Override
	public Integer getIntegerPropertyIfAvailable(ConfigPropertyConstant propertyConstant)
			throws IllegalArgumentException {
		String propertyIfAvailable = getPropertyIfAvailable(propertyConstant);

		// Gives -1 for a missing, empty or non-numeric value. For example, "15" gives 15, while
		// "abc" is logged and gives -1.
		if(!StringUtils.isEmpty(propertyIfAvailable)){
			try {
				return Integer.parseInt(propertyIfAvailable);
			} catch (Exception exception) {
				logger.error("Unable to parse value for configured property [+" + propertyConstant.name()+"+] value "+ propertyIfAvailable);
			}
		}
			
		return -1;
	}

	/**
	 * Takes a raw code, so it can also read table-only properties that have no
	 * ConfigPropertyConstant.
	 */
	@Override
	public String getPropertyValue(String key){
		try {
			if (!getAllProperties().containsKey(key)) {
				return null;
			}
			ConfigProperty configProperty = getAllProperties().get(key);
			if (configProperty == null) {
				return null;
			} else {
				return configProperty.getPropertyValue();
			}
		} catch (WarrantyException e) {
			// Load errors are logged as errors and then turn into a null result.
			logger.error("Error occured while fetching property:"+key+" value",e);
		}
		return null;
	}
}
