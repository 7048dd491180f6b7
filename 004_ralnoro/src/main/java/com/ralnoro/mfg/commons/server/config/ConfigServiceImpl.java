/*
 * Serves typed configuration lookups from three in-memory maps keyed by property name, and fetches
 * component-wide settings from an injected configuration service. The constructor registers an
 * inner listener with the logging management service, so each log-level change writes the new
 * level into the string map under LOGGING_LEVEL_PROPERTY. The component name used for the settings
 * lookup is resolved on first request and then cached.
 */
package com.ralnoro.mfg.commons.server.config;

import com.ralnoro.mfg.commons.client.config.ConfigService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.LoggingListener;
import com.ralnoro.mfg.commons.client.logging.LoggingManagementService;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.Level;

public class ConfigServiceImpl implements ConfigService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(ConfigServiceImpl.class);
	private Map<String, String> stringConfigMap = new HashMap<String, String>();
	private Map<String, Integer> intConfigMap = new HashMap<String, Integer>();
	private Map<String, Double> numericConfigMap = new HashMap<String, Double>();
	private LoggingManagementService loggingManagementService;

	private ConfigurationServiceInterface configurationService;
	
	private String softwareComponentName;

	public ConfigServiceImpl(LoggingManagementService loggingManagementService) {
		this.loggingManagementService = loggingManagementService;
		// Registering in the constructor puts the listener in place before any caller can read the
		// logging level; a null service here throws NullPointerException.
		loggingManagementService.addLoggingListener(new ConfigServiceLoggingListener());
	}



	
	// Getters and Setters
	public ConfigurationServiceInterface getConfigurationService() {
		return this.configurationService;
	}

	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}	
	
	
	
	
	// Data access methods
	public String getStringProperty(String property) throws MfgCommonsException {
		// Returns null for an unknown property, unlike the integer and numeric getters, which
		// throw.
		return stringConfigMap.get(property);
	}

	public int getIntegerProperty(String property) throws MfgCommonsException {
		Integer value = intConfigMap.get(property);
		// Unboxing a null would throw NullPointerException, so the absent case becomes a checked
		// exception naming the property, e.g. for x: No value found for configuration
		// property=[x].
		if (value == null) {
			throw new MfgCommonsException(null, "No value found for configuration property=[" + property + "]");
		}
		return value;
	}

	public Properties getSoftwareComponentProperties() throws MfgCommonsException {
		// Needs setConfigurationService to have been called first, since the service field is used
		// as is.
		return getConfigurationService().getSettings(this.getSoftwareComponentName());
	}

	public String getSoftwareComponentName() {
		// A name set earlier through setSoftwareComponentName is kept; if the utility returns
		// null, the lookup is repeated on the next call.
		if (softwareComponentName == null) {
			softwareComponentName = SoftwareComponentUtil.getSoftwareComponentName();
			setSoftwareComponentName(softwareComponentName);
		}

		return softwareComponentName;
	}
	
	
	public void setSoftwareComponentName(String softwareComponentName) {
		this.softwareComponentName = softwareComponentName;
	}	

	public double getNumericProperty(String property) throws MfgCommonsException {
		Double value = numericConfigMap.get(property);
		if (value == null) {
			throw new MfgCommonsException(null, "No value found for configuration property=[" + property + "]");
		}
		return value;
	}

	private void setStringProperty(String property, String value) {
		stringConfigMap.put(property, value);
	}

	/*
	 * Records the new logging level in the string properties whenever it
	 * changes.
	 */
	private class ConfigServiceLoggingListener implements LoggingListener {

		public void logLevelChanged(Level level) {
			logger.info("ConfigServiceImpl.ConfigServiceLoggingListener.logLevelChanged()");
			// Stored in the level's string form, e.g. a change to DEBUG makes
			// getStringProperty("LOGGING_LEVEL_PROPERTY") return "DEBUG".
			setStringProperty("LOGGING_LEVEL_PROPERTY", level.toString());
		}
	}
}
