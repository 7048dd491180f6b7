package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.model.services.ModelServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services.AnalysisOptionService;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.services.LocalizedLabelService;

/**
 * Utility to locate beans loaded by the Spring Application Context
 *
 */
public class WarrantySpringBeanLocator {

    /**
     * Returns the WorkExecutionManager spring bean
     * @return the WorkExecutionManager spring bean
     */
    public static WorkExecutionManager getWorkExecutionManagerBean() {
        // Each getter looks the bean up by name on every call and keeps no reference. The name
        // must match a bean in the context.
        return (WorkExecutionManager) SpringContext.getApplicationContext().getBean("workExecutionManager");
    }

    
    /**
     * Returns the SWATableMetaService spring bean
     * @return the SWATableMetaService spring bean
     */
    public static SWATableMetaService getSWATableMetaServiceBean() {
        // The cast fails with a ClassCastException if the bean with this name has a different
        // type.
        return (SWATableMetaService) SpringContext.getApplicationContext().getBean("swaTableMetaService");
    }
    
    /**
     * Returns the ModelServiceClient spring bean
     * @return the ModelServiceClient spring bean
     */
    public static ModelServiceClient getModelServiceClient() {
        // Spring's getBean throws an exception when no bean has the given name, so the getter
        // never returns null for a missing bean.
        return (ModelServiceClient) SpringContext.getApplicationContext().getBean("modelServiceClient");
    }
    
    /**
	 * Returns the SWADataSecurityAttributeFilterConsumingService spring bean
	 * @return the SWADataSecurityAttributeFilterConsumingService spring bean
	 */
    public static SWADataSecurityAttributeFilterConsumingService getSWADataSecurityAttributeFilterConsumingService() {
        return (SWADataSecurityAttributeFilterConsumingService) SpringContext.getApplicationContext().getBean("swaDataSecurityAttributeFilterConsumingService");
    }
    
    /**
	 * Returns the SWAIdentityService spring bean
	 * @return the SWAIdentityService spring bean
	 */
    public static SWAIdentityService getSWAIdentityService(){
	return (SWAIdentityService) SpringContext.getApplicationContext().getBean("swaIdentityService");
    }
    
	/**
	  * Returns the AnalysisOptionService spring bean
	  * @return AnalysisOptionService spring bean
	  */
	public static AnalysisOptionService getAnalysisOptionService() {
	    return (AnalysisOptionService) SpringContext.getApplicationContext().getBean("analysisOptionService");
	}
    
	/**
	  * Returns the AnalysisTypeService spring bean
	  * @return AnalysisTypeService spring bean
	  */
	public static AnalysisTypeService getAnalysisTypeService() {
	    return (AnalysisTypeService) SpringContext.getApplicationContext().getBean("analysisTypeService");
	}
	
    
	/**
	  * Returns the AnalysisTemplateService spring bean
	  * @return AnalysisTemplateService spring bean
	  */
	public static AnalysisTemplateService getAnalysisTemplateService() {
	    return (AnalysisTemplateService) SpringContext.getApplicationContext().getBean("analysisTemplateService");
	}
	
	/**
	 * Returns the bean named "localizedLabelService". The name and the type must match the context
	 * definition.
	 */
	public static LocalizedLabelService getLocalizedLabelService(){
	    return (LocalizedLabelService) SpringContext.getApplicationContext().getBean("localizedLabelService");
	}
	
	public static SWAConfigurationService getConfigurationService() {
	    // Returns the bean named "swaConfigurationService". The name and the type must match the
	    // context definition.
	    return (SWAConfigurationService) SpringContext.getApplicationContext().getBean("swaConfigurationService");
	}

	public static ContentServiceClient getContentServiceClientService() {
	    // Returns the bean named "contentServiceClient". The name and the type must match the
	    // context definition.
	    return (ContentServiceClient) SpringContext
				.getApplicationContext().getBean("contentServiceClient");
	}
	


}
