/*
 * Holds one application's broker settings as final fields, plus a map of per-resource-type queuing
 * rules filled through addServerTypeConfig. The map keys are upper-cased types, so lookups ignore
 * case. The LinkedHashMap keeps the order in which types were added.
 */
package com.ralnoro.mfg.commons.client.work.broker.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The broker configuration as one application sees it: server context, log location, batch thread pool and the
 * queuing rules per resource type.
 */
public class ApplicationConfig {

	private final String appCode;
	private final String appServerContext;
	private final String logFileLocation;
	private final int coreBatchThreadPoolSize;
	private final int maxBatchThreadPoolSize;
	private final boolean waitForBatchWorkToCompleteOnShutdown;
	private final Map<String, ApplicationServerTypeConfig> serverTypeConfigs = new LinkedHashMap<String, ApplicationServerTypeConfig>();

	public ApplicationConfig(String appCode, String appServerContext, String logFileLocation, int coreBatchThreadPoolSize,
			int maxBatchThreadPoolSize, boolean waitForBatchWorkToCompleteOnShutdown) {
		this.appCode = appCode;
		this.appServerContext = appServerContext;
		this.logFileLocation = logFileLocation;
		this.coreBatchThreadPoolSize = coreBatchThreadPoolSize;
		this.maxBatchThreadPoolSize = maxBatchThreadPoolSize;
		this.waitForBatchWorkToCompleteOnShutdown = waitForBatchWorkToCompleteOnShutdown;
	}

	public void addServerTypeConfig(ApplicationServerTypeConfig serverTypeConfig) {
		// A second config for the same type in any case replaces the first; "Workspace" and
		// "WORKSPACE" share one entry. A config with a null type throws NullPointerException here.
		serverTypeConfigs.put(serverTypeConfig.getType().toUpperCase(), serverTypeConfig);
	}

	/**
	 * @return the rules of the resource type (any case); a type the broker does not limit never queues
	 */
	public ApplicationServerTypeConfig getServerTypeConfig(String resourceType) {
		// A null resource type skips the lookup rather than failing on toUpperCase.
		ApplicationServerTypeConfig serverTypeConfig = resourceType == null ? null : serverTypeConfigs.get(resourceType.toUpperCase());
		// The fallback is a new object on each call and is not stored. For example, an
		// unregistered "gpu" yields name "gpu", type "gpu" and both queuing flags false, so the
		// result is never null.
		return serverTypeConfig != null ? serverTypeConfig : new ApplicationServerTypeConfig(resourceType, resourceType, false, false);
	}

	public String getAppCode() {
		return appCode;
	}

	public String getAppServerContext() {
		return appServerContext;
	}

	public String getLogFileLocation() {
		return logFileLocation;
	}

	public int getCoreBatchThreadPoolSize() {
		return coreBatchThreadPoolSize;
	}

	public int getMaxBatchThreadPoolSize() {
		return maxBatchThreadPoolSize;
	}

	public boolean isWaitForBatchWorkToCompleteOnShutdown() {
		return waitForBatchWorkToCompleteOnShutdown;
	}
}
