package com.ralnoro.mfg.solutions.swa.core.common.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;

import org.aspectj.lang.JoinPoint;

/**
 * AbstractSWAAuditAdvice to handle skipping of auditing feature as per configuration.
 * 
 * 
 */
public abstract class AbstractSWAAuditAdvice extends AbstractMFGCAuditAdvice {

	private SWAConfigurationService configurationService;
	
	/**
	 * @param configurationService the configurationService to set
	 */
	public void setConfigurationService(SWAConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	@Override
	protected boolean skipAuditing(JoinPoint jp) {
		
		// Check for conditional auditing.
		SWAAuditModule module  = getModule();
		// getModule() must not return null.
		SWAConfigurationService.ConfigPropertyConstant configPropertyConstant = module.getConfigPropertyConstant();
		// Modules without a config property, such as ADMIN_MODULE, are always audited.
		if(configPropertyConstant != null) {
			String auditFlag = configurationService.getPropertyIfAvailable(configPropertyConstant);
			// Only FALSE, NO, N or 0 (case-insensitive) turn auditing off. A missing value, an
			// empty value or any other value keeps it on.
			if(auditFlag != null && (auditFlag.equalsIgnoreCase("FALSE")||auditFlag.equalsIgnoreCase("NO")
					|| auditFlag.equalsIgnoreCase("N") || auditFlag.equalsIgnoreCase("0"))) {
				return true;
			}
		}
		return false;
	} 
	
	
	/**
	 * Provides the specific module for whose service's the auditing is to be done.
	 *  
	 * @return SWAAuditModule Module name 
	 */
	@Override
	protected abstract SWAAuditModule getModule();

}
