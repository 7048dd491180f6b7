/*
 * Root bean of the broker configuration, filled from configuration text. Numeric setters take
 * strings and parse them after trimming. The two overloaded add methods route an entry to the
 * resource-type list or the application list by the argument's declared type. Both lists are final
 * and are returned live by their getters.
 */
package com.ralnoro.mfg.commons.client.work.broker.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the request broker configuration (element RequestBrokerConfig): polling settings, log location, the SAS
 * application server, the resource types and the applications.
 */
public class RequestBrokerConfig {

	/**
	 * Defaults of 100 ms notify sleep, 10 short-polling retries and 1000 ms wake-up interval, in
	 * the units the names give, hold until a setter replaces them.
	 */
	private long notifySleepMillis = 100;
	private int notifyShortPollingRetryMax = 10;
	private long wakeUpIntervalMillis = 1000;
	private String logFileLocation;
	private RequestBrokerSASAppServerConfig appServerConfig;
	private final List<RequestBrokerResourceTypeConfig> resourceTypeConfigs = new ArrayList<RequestBrokerResourceTypeConfig>();
	private final List<RequestBrokerApplicationConfig> applicationConfigs = new ArrayList<RequestBrokerApplicationConfig>();

	public long getNotifySleepMillis() {
		return notifySleepMillis;
	}

	public void setNotifySleepMillis(String notifySleepMillis) {
		// A parse failure, or a null string, throws before the assignment, so the previous value
		// stays.
		this.notifySleepMillis = Long.parseLong(notifySleepMillis.trim());
	}

	public int getNotifyShortPollingRetryMax() {
		return notifyShortPollingRetryMax;
	}

	public void setNotifyShortPollingRetryMax(String notifyShortPollingRetryMax) {
		// Same parsing rules as setNotifySleepMillis, using int range; text beyond int range
		// throws NumberFormatException.
		this.notifyShortPollingRetryMax = Integer.parseInt(notifyShortPollingRetryMax.trim());
	}

	public long getWakeUpIntervalMillis() {
		return wakeUpIntervalMillis;
	}

	public void setWakeUpIntervalMillis(String wakeUpIntervalMillis) {
		this.wakeUpIntervalMillis = Long.parseLong(wakeUpIntervalMillis.trim());
	}

	public String getLogFileLocation() {
		return logFileLocation;
	}

	public void setLogFileLocation(String logFileLocation) {
		this.logFileLocation = logFileLocation;
	}

	public RequestBrokerSASAppServerConfig getAppServerConfig() {
		return appServerConfig;
	}

	public void setAppServerConfig(RequestBrokerSASAppServerConfig appServerConfig) {
		this.appServerConfig = appServerConfig;
	}

	/**
	 * The live list is returned, so adding to it has the same effect as add.
	 */
	public List<RequestBrokerResourceTypeConfig> getResourceTypeConfigs() {
		return resourceTypeConfigs;
	}

	/**
	 * Java picks the overload at compile time by the argument's static type; a literal add(null)
	 * does not compile because it matches both overloads.
	 */
	public void add(RequestBrokerResourceTypeConfig resourceTypeConfig) {
		resourceTypeConfigs.add(resourceTypeConfig);
	}

	public List<RequestBrokerApplicationConfig> getApplicationConfigs() {
		return applicationConfigs;
	}

	/**
	 * Entries keep insertion order, and duplicates for the same application are not rejected.
	 */
	public void add(RequestBrokerApplicationConfig applicationConfig) {
		applicationConfigs.add(applicationConfig);
	}
}
