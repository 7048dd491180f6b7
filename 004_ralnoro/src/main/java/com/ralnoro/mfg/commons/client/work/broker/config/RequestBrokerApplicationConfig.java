/*
 * Mutable bean for one application, filled from configuration text. Numeric and boolean setters
 * take strings and parse them after trimming. The two resource-type lists have no add methods;
 * entries are added through the lists the getters return, which are the live fields.
 */
package com.ralnoro.mfg.commons.client.work.broker.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Broker settings of one application (element ApplicationConfig): its batch thread pool and its resource types for
 * interactive and for batch work.
 */
public class RequestBrokerApplicationConfig {

	private String appCode;
	/**
	 * Defaults of 20 core and 100 maximum threads hold until a setter runs; the setters accept any
	 * int, including negatives.
	 */
	private int coreBatchThreadPoolSize = 20;
	private int maxBatchThreadPoolSize = 100;
	private boolean waitForBatchWorkToCompleteOnShutdown;
	private final List<RequestBrokerApplicationResourceTypeConfig> interactiveResourceTypeConfigs = new ArrayList<RequestBrokerApplicationResourceTypeConfig>();
	private final List<RequestBrokerApplicationResourceTypeConfig> batchResourceTypeConfigs = new ArrayList<RequestBrokerApplicationResourceTypeConfig>();

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public int getCoreBatchThreadPoolSize() {
		return coreBatchThreadPoolSize;
	}

	public void setCoreBatchThreadPoolSize(String coreBatchThreadPoolSize) {
		// Trimming lets " 30 " parse as 30. A null string throws NullPointerException and
		// non-numeric text throws NumberFormatException, leaving the old value in place.
		this.coreBatchThreadPoolSize = Integer.parseInt(coreBatchThreadPoolSize.trim());
	}

	public int getMaxBatchThreadPoolSize() {
		return maxBatchThreadPoolSize;
	}

	public void setMaxBatchThreadPoolSize(String maxBatchThreadPoolSize) {
		this.maxBatchThreadPoolSize = Integer.parseInt(maxBatchThreadPoolSize.trim());
	}

	public boolean isWaitForBatchWorkToCompleteOnShutdown() {
		return waitForBatchWorkToCompleteOnShutdown;
	}

	public void setWaitForBatchWorkToCompleteOnShutdown(String waitForBatchWorkToCompleteOnShutdown) {
		// Only "true" in any case gives true; any other text, such as "yes", silently gives false.
		this.waitForBatchWorkToCompleteOnShutdown = Boolean.parseBoolean(waitForBatchWorkToCompleteOnShutdown.trim());
	}

	/**
	 * The live list is returned, so adding to it changes this config.
	 */
	public List<RequestBrokerApplicationResourceTypeConfig> getInteractiveResourceTypeConfigs() {
		return interactiveResourceTypeConfigs;
	}

	public List<RequestBrokerApplicationResourceTypeConfig> getBatchResourceTypeConfigs() {
		return batchResourceTypeConfigs;
	}
}
