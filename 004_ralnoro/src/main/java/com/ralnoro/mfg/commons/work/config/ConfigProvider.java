package com.ralnoro.mfg.commons.work.config;

import com.ralnoro.mfg.commons.work.util.MFGCWorkFlowLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class manages the configuration values for the MFG Commons work project.
 * It provides a single location to manage all configurable values, so other
 * components can just "ask" this as appropriate for a given value.
 *
 */
public class ConfigProvider {

	//
	// Define the input property names for external configuration values
	public static final String PROPNAME_LOG_WRITER_RUN_INTERVAL_SECONDS = "logWriterRunIntervalSeconds";
	/**
	 * Each PROPNAME value is both the key in propertyValues and, with "MFGC." in front, the key
	 * looked up in the host properties. For example, MFGC.logPrunerRunIntervalSeconds overrides
	 * logPrunerRunIntervalSeconds.
	 */
	public static final String PROPNAME_LOG_PRUNER_RUN_INTERVAL_SECONDS = "logPrunerRunIntervalSeconds";
	public static final String PROPNAME_DAYS_OLD_BEFORE_NORMAL_OPERATION_LOG_EXPIRES = "daysOldBeforeNormalOperationLogExpires";
	public static final String PROPNAME_HOURS_OLD_BEFORE_SYSTEM_OPERATION_LOG_EXPIRES = "hoursOldBeforeSystemOperationLogExpires";
	public static final String PROPNAME_FINISHED_OPERATION_COUNTS_WRITER_INTERVAL_SECONDS = "finishedOperationCountsWriterIntervalSeconds";
	public static final String PROPNAME_FINISHED_OPERATION_PERFORMANCE_WRITER_INTERVAL_SECONDS = "finishedOperationPerformanceWriterIntervalSeconds";

	/**
	 * Tells whether operation flow timings are being recorded.
	 *
	 * The default value is false.
	 */
	private boolean operationFlowTimingsEnabled = false;

	/**
	 * A simple map of raw property data collected for the execution environment.
	 * All values in this map are Strings, but may be interpreted as other data types
	 * by convenience functions.
	 */
	private Map<String,String> propertyValues;

	/**
	 * Construct the service with default values for all configuration data.
	 * The default values from this class may be replaced using the
	 * overrideDefaultValuesFromHostSolution() method.
	 */
	public ConfigProvider() {
		super();
		propertyValues = new HashMap<String,String>();
		// Defaults must be loaded before any override or getter runs. Every PROPNAME constant then
		// has a value, so its getter does not hit the missing-value exception.
		initializeDefaultValues();
	}

	/**
	 * The given properties are the host solution property values. Each
	 * configurable property is looked up by its name prefixed with "MFGC.",
	 * and a non-empty value replaces the default value.
	 *
	 * Values are kept as Strings here; numeric data is converted to an int
	 * when it is requested.
	 */
	public void overrideDefaultValuesFromHostSolution(Properties configurationPropsForApplication) {
		// This may be called more than once. Overrides build on each other, and a property absent
		// from a later call keeps whatever value it had before.
		overrideDefaultValues(configurationPropsForApplication);
	}

	public void setOperationFlowTimingsEnabled(boolean set) {
		// The timings log file is deleted on every call, including when turning timings off or
		// setting the same value again.
		this.operationFlowTimingsEnabled = set;

		// Clear out the timings log whenever this flag is set, so that data from
		// separate enablements is not mixed.
		MFGCWorkFlowLogUtil.deleteOperationFlowTimingsLogFile();
	}

	public boolean isOperationFlowTimingsEnabled() {
		return this.operationFlowTimingsEnabled;
	}

	//
	// Below here are lots of convenience functions to make it easy to get the values
	// for specific configuration properties
	//

	/**
	 * MFGC product property name=logWriterRunIntervalSeconds
	 *
	 * Default value=10
	 *
	 * The time to wait between log writer runs.
	 *
	 */
	public int getSecondsBetweenLogWriterRuns() {
		return getNumericPropertyValue(PROPNAME_LOG_WRITER_RUN_INTERVAL_SECONDS);
	}

	/**
	 * MFGC product property name=logPrunerRunIntervalSeconds
	 *
	 * Default value=60
	 *
	 * Specify the time interval between attempts to remove expired
	 * log records.
	 *
	 */
	public int getSecondsBetweenLogPrunerRuns() {
		return getNumericPropertyValue(PROPNAME_LOG_PRUNER_RUN_INTERVAL_SECONDS);
	}

	/**
	 * MFGC product property name=daysOldBeforeNormalOperationLogExpires
	 *
	 * Default value=5
	 *
	 * Specify the number of days old that normal-level log messages should stick
	 * around before they are considered expired for purging.
	 */
	public int getDaysOldBeforeNormalOperationLogExpires() {
		return getNumericPropertyValue(PROPNAME_DAYS_OLD_BEFORE_NORMAL_OPERATION_LOG_EXPIRES);
	}

	/**
	 * MFGC product property name=hoursOldBeforeSystemOperationLogExpires
	 *
	 * Default value=6
	 *
	 * Specify the number of hours that system log messages are retained before
	 * being considered as expired and eligible for pruning.
	 */
	public int getHoursOldBeforeSystemOperationLogExpires() {
		return getNumericPropertyValue(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_OPERATION_LOG_EXPIRES);
	}

	/**
	 * MFGC product property name=finishedOperationCountsWriterIntervalSeconds
	 *
	 * Default value=600
	 *
	 * Specifies the time interval between attempts to write finished
	 * operation statistics
	 */
	public int getFinishedOperationCountsWriterIntervalSeconds() {
		return getNumericPropertyValue(PROPNAME_FINISHED_OPERATION_COUNTS_WRITER_INTERVAL_SECONDS);
	}

	/**
	 * MFGC product property name=finishedOperationPerformanceWriterIntervalSeconds
	 *
	 * Default value=600
	 *
	 * Specifies the time interval between attempts to write finished
	 * operation performance statistics
	 */
	public int getFinishedOperationPerformanceWriterIntervalSeconds() {
		return getNumericPropertyValue(PROPNAME_FINISHED_OPERATION_PERFORMANCE_WRITER_INTERVAL_SECONDS);
	}

	/**
	 * Get the String value of a configuration property.
	 *
	 * This method will always throw an IllegalArgumentException if a value
	 * is not found for that property name.
	 */
	private String getStringPropertyValue(String name) {

		//
		// Try to get the value
		String value = this.propertyValues.get(name);
		if (value == null) {
			// This is only reached for a name that initializeDefaultValues never seeded. Any new
			// property needs a default there, or its getter throws here.
			throw new IllegalArgumentException("No value found for configuration property=[" + name + "]");
		}

		//
		// Return the value as it will not be null at this point
		return value;
	}

	/**
	 * This method simply leverages getStringPropertyValue(name) and converts it.
	 * It will throw the same IllegalArgumentException if no value is found for
	 * that name, and a different IllegalArgumentException if a numeric value
	 * cannot be determined.
	 */
	private int getNumericPropertyValue(String name) {

		//
		// Go get the string value and convert it to a numeric value
		int intValue = -1;
		String strValue = this.getStringPropertyValue(name);
		// No trimming is done and nothing is checked when the override is stored. A host value
		// such as " 10" or "abc" is accepted, and then every call to its getter throws
		// NumberFormatException, which is an IllegalArgumentException.
		intValue = Integer.parseInt(strValue);
		return intValue;
	}

	private void overrideDefaultValues(Properties configurationPropsForApplication) {
		//
		// Simply let each configurable property see if it has been set such
		// that it overrides the default value for that property
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_LOG_WRITER_RUN_INTERVAL_SECONDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_LOG_PRUNER_RUN_INTERVAL_SECONDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_DAYS_OLD_BEFORE_NORMAL_OPERATION_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_HOURS_OLD_BEFORE_SYSTEM_OPERATION_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_FINISHED_OPERATION_COUNTS_WRITER_INTERVAL_SECONDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_FINISHED_OPERATION_PERFORMANCE_WRITER_INTERVAL_SECONDS);
	}

	/**
	 * This method will look for the propName in the host properties, and if
	 * it is found then the value of the property will override the default value.
	 * It does nothing if the property is missing or has an empty value.
	 */
	private void overrideDefaultValueIfPresent(Properties localProps, String propName) {

		//
		// Try to find the value in the host props
		String key = "MFGC." + propName;
		String value = localProps.getProperty(key);
		// An empty host value is ignored, so a host cannot blank out a default. A value of only
		// spaces is not empty and is stored as is.
		if (value != null && value.length() > 0) {
			this.propertyValues.put(propName, value);
		}
	}

	/**
	 * This method will initialize propertyValues with the default values
	 * for all configurable processing properties.  This is where the default
	 * values become determined by ConfigProvider.
	 */
	private void initializeDefaultValues() {

		//
		// Well, we need some default values here
		this.propertyValues.put(PROPNAME_LOG_WRITER_RUN_INTERVAL_SECONDS, "10");
		// Defaults are kept as Strings so they go through the same parse as host overrides. Adding
		// a property needs three things: a constant, a default here, and a call in
		// overrideDefaultValues.
		this.propertyValues.put(PROPNAME_LOG_PRUNER_RUN_INTERVAL_SECONDS, "60");
		this.propertyValues.put(PROPNAME_DAYS_OLD_BEFORE_NORMAL_OPERATION_LOG_EXPIRES, "5");
		this.propertyValues.put(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_OPERATION_LOG_EXPIRES, "6");
		this.propertyValues.put(PROPNAME_FINISHED_OPERATION_COUNTS_WRITER_INTERVAL_SECONDS, "600");
		this.propertyValues.put(PROPNAME_FINISHED_OPERATION_PERFORMANCE_WRITER_INTERVAL_SECONDS, "600");
	}

}
