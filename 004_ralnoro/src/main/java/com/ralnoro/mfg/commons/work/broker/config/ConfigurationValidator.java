/*
 * Checks a loaded request broker configuration against a set of structural and numeric rules, and
 * throws MfgCommonsRuntimeException with a specific WorkExceptionCode at the first rule that
 * fails. validateContent is the only non-private method. It first requires an app server config
 * and non-empty resource type and application lists, then rejects repeated app codes, then runs
 * the private checks in a fixed order. Nothing is changed or stored, so a config for which
 * validateContent returns normally has passed every rule.
 */
package com.ralnoro.mfg.commons.work.broker.config;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationValidator {
	/**
	 * The checks run in sequence and each one throws on failure, so the caller sees only the first
	 * broken rule. For example, a config with no resource types and no applications fails with the
	 * resource type code, because that check comes first.
	 */
	protected void validateContent(RequestBrokerConfig requestBrokerConfig)
	{
		if ( requestBrokerConfig.getAppServerConfig() == null ) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_SAS_APP_SERVER_NOT_FOUND, "Failed to find a SASAppServerConfig object in the configuration");
		}
		List<RequestBrokerResourceTypeConfig> resourceTypeConfigs = requestBrokerConfig.getResourceTypeConfigs();
		// An empty resource type list is rejected here, so the later matching loops have at least
		// one type to compare against.
		if ( resourceTypeConfigs.size() == 0 ) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_RESOURCE_TYPE_NOT_FOUND, "Must have at least one ResourceTypeConfig object");
		}
		List<RequestBrokerApplicationConfig> solutionConfigs = requestBrokerConfig.getApplicationConfigs();
		if ( solutionConfigs.size() == 0 ) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_APPLICATION_CONFIGS_NOT_FOUND, "Must have at least one SolutionConfig object");
		}
		
		//Check for duplicates in names
		Map<String, RequestBrokerApplicationConfig> solutionUniqueCheckMap = new HashMap<String, RequestBrokerApplicationConfig>();
		// Codes are compared as exact HashMap keys, so ABC and abc both pass this check. The
		// second occurrence of an identical code throws.
		for ( RequestBrokerApplicationConfig sc : solutionConfigs )
		{
			if ( solutionUniqueCheckMap.get(sc.getAppCode()) != null ) 
			{
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_DUPLICATE_APPLICATION_CONFIGS_FOUND, "Found duplicate SolutionConfig application name=[" + sc.getAppCode() + "]");
			}
			solutionUniqueCheckMap.put(sc.getAppCode(), sc);
		}
		
		//Validate all the interactive ApplicationResourceTypeConfigs exist in ResourceTypesConfigs
		checkApplicationResourceTypesAgainstResourceTypes(requestBrokerConfig);
		
		//Check that we have sane values
		checkMiscellaneousValues(requestBrokerConfig);
		
		//Check that the settings on resource type are correct
		checkResourceTypeConfigs(resourceTypeConfigs);
		
		//Check that the number of processes specified for the server type are correct
		for ( RequestBrokerApplicationConfig sc : solutionConfigs )
		{
			// Each application is checked separately, once for its settings and then once per
			// list. The boolean flag makes the interactive list compare against each resource
			// type's interactive max, and the batch list against its batch max.
			checkApplicationResourceTypeSettings(sc);
			checkApplicationResourceTypeConfigs(sc.getAppCode(), sc.getInteractiveResourceTypeConfigs(), resourceTypeConfigs, true);
			checkApplicationResourceTypeConfigs(sc.getAppCode(), sc.getBatchResourceTypeConfigs(), resourceTypeConfigs, false);
		}
	}
	
	/**
	 * Every type named in an application's interactive list must equal, ignoring case, the type of
	 * some resource type config, or this throws with that type in the message. Only the
	 * interactive lists are scanned here. The work is applications × interactive entries ×
	 * resource types comparisons.
	 */
	private void checkApplicationResourceTypesAgainstResourceTypes(RequestBrokerConfig requestBrokerConfig)
	{
        for (RequestBrokerApplicationConfig appConfig : requestBrokerConfig.getApplicationConfigs())
        {
            // Check the interactive resource types
            for (RequestBrokerApplicationResourceTypeConfig appResourceTypeConfig: appConfig.getInteractiveResourceTypeConfigs())
            {
                boolean found = false;
                for (RequestBrokerResourceTypeConfig resourceTypeConfig: requestBrokerConfig.getResourceTypeConfigs())
                {
                	// Case is ignored, so an entry of printer matches a resource type PRINTER.
                	if (resourceTypeConfig.getType().equalsIgnoreCase(appResourceTypeConfig.getType()))
                	{
                        found = true;
                        break;
                    }
                }
                
                if (!found)
                {
                    throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_UNKNOWN_APPLICATION_CONFIG_RESOURCE_TYPE, "Found unknown resource type in ApplicationResourceTypeConfig, type=[" + appResourceTypeConfig.getType() + "]");
                }
            }
        }
	}
	
	/**
	 * Both values must be strictly positive, so zero fails as well as negatives.
	 * RequestBrokerImpl.getReleasedItems uses them as its wait length and retry count.
	 */
	private void checkMiscellaneousValues(RequestBrokerConfig requestBrokerConfig)
	{
		if ( requestBrokerConfig.getNotifyShortPollingRetryMax() <= 0 ) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_SHORT_POLLING_RETRY_MAX_MUST_EXCEED_ZERO, "Short polling retry max must be greater than zero");
		}
		
		if ( requestBrokerConfig.getNotifySleepMillis() <= 0 ) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_NOTIFY_SLEEP_MILLIS_MUST_EXCEED_ZERO, "Notify sleep millis must be greater than zero");
		}
	}

	
	/**
	 * Interactive and batch max may be -1 or more, and heavy batch max must be 0 or more. Types
	 * are checked in list order, and the first failing value throws with the type and name in the
	 * message.
	 */
	private void checkResourceTypeConfigs(List<RequestBrokerResourceTypeConfig> resourceTypeConfigs)
	{
		for ( RequestBrokerResourceTypeConfig rtc : resourceTypeConfigs )
		{
			String message = null;
			int interactiveMax = rtc.getInteractiveProcessMax();
			int batchMax = rtc.getBatchProcessMax();
			int heavyBatchMax = rtc.getHeavyBatchProcessMax();
			if ( interactiveMax < -1 ) {
				message = "Interactive process max must be greater than or equal to (-1), type=[" + rtc.getType() + "], name=[" + rtc.getName() + "]";
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_INTERACTIVE_PROCESS_MAX_NOT_GE_NEGATIVE_ONE, message);
			}
			if ( batchMax < -1 ) {
				message = "Batch process max must be greater than or equal to (-1), type=[" + rtc.getType() + "], name=[" + rtc.getName() + "]";
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_BATCH_PROCESS_MAX_NOT_GE_NEGATIVE_ONE, message);
			}
			if ( heavyBatchMax < 0 ) {
				message = "Heavy batch process max must be greater than or equal (-1), type=[" + rtc.getType() + "], name=[" + rtc.getName() + "]";
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_HEAVY_BATCH_PROCESS_MAX_NOT_GE_NEGATIVE_ONE, message);
			}
			// Heavy batch must stay below batch only when batch has a positive limit. With batch
			// 10, a heavy batch of 10 throws and 9 passes. With batch -1 or 0, any non-negative
			// heavy batch passes.
			if ( heavyBatchMax >= batchMax && batchMax > 0 ) {
				message = "Heavy batch process max must be less than batch process max, type=[" + rtc.getType() + "], name=[" + rtc.getName() + "]";
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_HEAVY_BATCH_EXCEEDS_BATCH, message);
			}
			
		}
	}
	
	/**
	 * Both thresholds are fixed. A core size of 19 throws, 20 passes. A max size of 99 throws, 100
	 * passes. The core check runs first, so an app failing both reports the core code.
	 */
	private void checkApplicationResourceTypeSettings(RequestBrokerApplicationConfig appConfig)
	{
        int coreBatchThreadPoolSize = appConfig.getCoreBatchThreadPoolSize();
        if (coreBatchThreadPoolSize < 20)
        {
            String message = "Core batch thread count should be at least 20 to leave room for robust batch processing, AppCode=[" + appConfig.getAppCode() + "]";
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_APPCONFIG_CORE_BATCH_THREAD_COUNT_TOO_LOW, message);
        }
        
        int maxBatchThreadPoolSize = appConfig.getMaxBatchThreadPoolSize();
        if (maxBatchThreadPoolSize < 100)
        {
            String message = "Maximum batch thread count should be at least 100 to leave room for robust batch processing, AppCode=[" + appConfig.getAppCode() + "]";
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_APPCONFIG_MAX_BATCH_THREAD_COUNT_TOO_LOW, message);
        }
	}
	
	/**
	 * For each application entry, the minimum at peak must be -1 or more. It also must not exceed
	 * the matching resource type's limit for the same mode. isInteractive picks which limit
	 * applies and is echoed as yes or no in messages.
	 */
	private void checkApplicationResourceTypeConfigs(String appCode, List<RequestBrokerApplicationResourceTypeConfig> solutionResourceTypeConfigs, List<RequestBrokerResourceTypeConfig> resourceTypeConfigs, boolean isInteractive)
	{
		for ( RequestBrokerApplicationResourceTypeConfig srtc : solutionResourceTypeConfigs )
		{
			if ( srtc.getMinProcessesAtPeak() < -1 ) {
				String message = "Minimum interactive processes at peak value must be greater than or equal to (-1), type=[" + srtc.getType() + "], name=[" + appCode + "], isInteractive=" + (isInteractive ? "yes" : "no");
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_APPLICATION_MINIMUM_PROCESSES_NOT_GE_NEGATIVE_ONE, message);
			}
			
			for ( RequestBrokerResourceTypeConfig rtc : resourceTypeConfigs )
			{
				int compareMax = isInteractive ? rtc.getInteractiveProcessMax() : rtc.getBatchProcessMax();
				// The limit applies only when it is positive, because -1 means unlimited. With an
				// interactive max of 5, a minimum of 6 throws and 5 passes. With a max of -1 or 0,
				// no minimum throws here.
				if ( rtc.getType().equalsIgnoreCase(srtc.getType()) && srtc.getMinProcessesAtPeak() > compareMax && compareMax > 0 ) {  //-1 means infinite
		            String message = "Found SolutionResourceTypeConfig type that equals or exceeds limit of system resources, type=[" + srtc.getType() + "], name=[" + appCode + "], limit=" + compareMax + ", isInteractive=" + (isInteractive ? "yes" : "no");
		            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_RBCONFIG_APPLICATION_MINIMUM_PROCESSES_MUST_NOT_EQUAL_OR_EXCEED_TOTAL_AVAILABLE, message);
				}
			}
		}
	}
	
}
