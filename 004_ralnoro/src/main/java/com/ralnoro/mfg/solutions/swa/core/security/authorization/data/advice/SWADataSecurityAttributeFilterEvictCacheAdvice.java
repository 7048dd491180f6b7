/*
 * Aspect whose evictCache clears the cached data security attribute filters of all users through
 * the consuming service and logs the attempt. Any exception from the eviction is logged and not
 * rethrown, so a failed eviction does not reach the caller. The service setter must be called
 * first.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.advice;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SWADataSecurityAttributeFilterEvictCacheAdvice {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;

	public void setSwaDataSecurityAttributeFilterConsumingService(
			SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
		this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
	}

	public void evictCache(JoinPoint jp) throws Throwable {
		try {
			logger.info("Evicting data secuity filters cached values for all users");
			swaDataSecurityAttributeFilterConsumingService.evictAllDataSecurityAttributeFilters();
		} catch (Exception e) {
			logger.error("Unable to evict data security filters cached values for all users ", e);
		}
	}
}
