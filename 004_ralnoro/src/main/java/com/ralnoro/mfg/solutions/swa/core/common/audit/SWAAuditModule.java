/*
 * Lists the audit modules, each paired with the configuration property that can turn its auditing
 * off. AbstractSWAAuditAdvice reads that property and skips auditing when its value is FALSE, NO,
 * N or 0, ignoring case.
 */
package com.ralnoro.mfg.solutions.swa.core.common.audit;

import com.ralnoro.mfg.commons.client.audit.MFGAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;

public enum SWAAuditModule implements MFGAuditModule {
	
	ANALYSIS_MODULE("ANALYSIS",SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_MODULE_AUDIT_FLAG),
	ANALYSIS_EXECUTION("ANALYSIS_EXECUTION",SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_EXECUTION_AUDIT_FLAG),
	PROJECT_MODULE("PROJECT",SWAConfigurationService.ConfigPropertyConstant.PROJECT_MODULE_AUDIT_FLAG),
	CONTENT_MODULE("CONTENT",SWAConfigurationService.ConfigPropertyConstant.CONTENT_MODULE_AUDIT_FLAG),
	DATA_SELECTION_MODULE("DATA_SELECTION",SWAConfigurationService.ConfigPropertyConstant.DATA_SELECTION_MODULE_AUDIT_FLAG),
	DATA_SELECTION_TEMPLATE_MODULE("DATA_SELECTION_TEMPLATE",SWAConfigurationService.ConfigPropertyConstant.DATA_SELECTION_TEMPLATE_MODULE_AUDIT_FLAG),
	/**
	 * The null property means the advice finds no flag to check, so auditing of the admin module
	 * is never skipped.
	 */
	ADMIN_MODULE("ADMIN",null); 
	
	private String moduleName;
	private SWAConfigurationService.ConfigPropertyConstant configPropertyConstant;
	
	/**
	 * Each constant gets a module name that differs from its constant name for most entries, for
	 * example ANALYSIS_MODULE is named "ANALYSIS".
	 */
	private SWAAuditModule(String moduleName,SWAConfigurationService.ConfigPropertyConstant configPropertyConstant) {
		this.moduleName = moduleName;
		this.configPropertyConstant = configPropertyConstant;
	}
	
	/**
	 * Get module name.
	 * 
	 * @return moduleName
	 */
	public String getModuleName() {
		return this.moduleName;
	}
	
	/** 
	 * Get flag associated with this module as per configuration
	 */
	public SWAConfigurationService.ConfigPropertyConstant getConfigPropertyConstant() {
		return configPropertyConstant;
	}

}
