/*
 * Static helpers that fetch named beans from the application context held by
 * PAMApplicationInitializer and cast each one to its type. Every call does a fresh getBean lookup
 * by name and keeps no reference, so the context must be in place before any helper is used. A
 * renamed bean surfaces only at call time, as Spring's NoSuchBeanDefinitionException, and a
 * changed type surfaces as a ClassCastException. Several method names differ from the bean names
 * they look up, so search by the string, not the method name, when changing a bean definition.
 */
package com.ralnoro.mfg.solutions.apa.common;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandQueueManager;
import com.ralnoro.mfg.solutions.apa.common.housekeep.HousekeepingManager;
import com.ralnoro.mfg.solutions.apa.common.sasexec.RunJesJobAsImpersonatedUser;
import com.ralnoro.mfg.solutions.apa.common.typeahead.TypeAheadMatcher;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.APACommandLogDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringFitCriteriaDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectModelScoreInfoDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringRulesDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMTableMetadataManager;
import com.ralnoro.mfg.solutions.apa.services.AdminService;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.ReportingProjectDefinitionHelper;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.StabilityMonitoringProjectDefinitionHelper;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;

import org.apache.geode.cache.Cache;

/**
 * Utility Methods to return commonly used beans in the application.
 */
public class PAMSpringBeanLocator {

    /**
     * Looks up "apaBeanPFSProperties", the same name that BatchUtil.initialize reads from the
     * context it is given, so both reach one definition.
     */
    public static PlatformServicesAndPropertiesReferent getPlatformServicesBean() {
        return (PlatformServicesAndPropertiesReferent) PAMApplicationInitializer.getApplicationContext().getBean("apaBeanPFSProperties");
    }

    /**
     * Each call repeats the lookup, so callers that need the holder often may keep the returned
     * reference.
     */
    public static CacheHolder getCacheHolder(){
        return (CacheHolder) PAMApplicationInitializer.getApplicationContext().getBean("cacheHolder");
    }
    
    public static TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
        return (TagExplorerDefinitionDAO) PAMApplicationInitializer.getApplicationContext().getBean("tagExplorerDefinitionDAO");
    }

    public static PamUserAttributeDAO getPamUserAttributeDAO() {
        return (PamUserAttributeDAO) PAMApplicationInitializer.getApplicationContext().getBean("pamUserAttributeDAO");
    }

    /**
     * The bean is registered as "apaConfigProvider"; the method name drops the prefix.
     */
    public static ConfigProvider getConfigProvider() {
        return (ConfigProvider) PAMApplicationInitializer.getApplicationContext().getBean("apaConfigProvider");
    }

    /**
     * The method and bean names differ: the runtime property service is the AdminService
     * registered as "adminServiceBean".
     */
    public static AdminService getRuntimePropertyService() {
        return (AdminService) PAMApplicationInitializer.getApplicationContext().getBean("adminServiceBean");
    }

    public static UserAttributesManager getUserAttributesManager() {
        return (UserAttributesManager) PAMApplicationInitializer.getApplicationContext().getBean("userAttributesManager");
    }

    /**
     * The cast checks only the type; a bean of this name with another class throws
     * ClassCastException here, not at startup.
     */
    public static CommandQueueManager getCommandQueueManager() {
        return (CommandQueueManager) PAMApplicationInitializer.getApplicationContext().getBean("commandQueueManager");
    }

    public static HousekeepingManager getHousekeepingManager() {
        return (HousekeepingManager) PAMApplicationInitializer.getApplicationContext().getBean("housekeepingManager");
    }

    public static PAMTableMetadataManager getTableMetadataManager() {
        return (PAMTableMetadataManager) PAMApplicationInitializer.getApplicationContext().getBean("tableMetadataManager");
    }

    public static TypeAheadMatcher getTypeAheadMatcher() {
        return (TypeAheadMatcher) PAMApplicationInitializer.getApplicationContext().getBean("typeAheadMatcher");
    }

    /**
     * Unlike most helpers here, the type comes from the commons client package, while the bean is
     * still resolved from this application's context.
     */
    public static TableMetaService getTableMetaService() {
        return (TableMetaService) PAMApplicationInitializer.getApplicationContext().getBean("tableMetaService");
    }

    public static ReportingProjectDefinitionDAO getReportingProjectDefinitionDAO() {
        return (ReportingProjectDefinitionDAO) PAMApplicationInitializer.getApplicationContext().getBean("reportingProjectDefinitionDAO");
    }

    public static ReportingProjectDefinitionHelper getReportingProjectDefinitionHelper() {
        return (ReportingProjectDefinitionHelper) PAMApplicationInitializer.getApplicationContext().getBean("reportingProjectDefinitionHelper");
    }

    public static StabilityMonitoringProjectDefinitionDAO getStabilityMonitoringProjectDefinitionDAO() {
        return (StabilityMonitoringProjectDefinitionDAO) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringProjectDefinitionDAO");
    }

    /**
     * The method name is singular, while the bean name "stabilityMonitoringModelsDAO" is plural;
     * the string must match the context's definition exactly.
     */
    public static StabilityMonitoringModelsDAO getStabilityMonitoringModelDAO() {
        return (StabilityMonitoringModelsDAO) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringModelsDAO");
    }

    public static StabilityMonitoringProjectDefinitionHelper getStabilityMonitoringProjectDefinitionHelper() {
        return (StabilityMonitoringProjectDefinitionHelper) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringProjectDefinitionHelper");
    }

    public static StabilityMonitoringFitCriteriaDAO getStabilityMonitoringFitCriteriaDAO() {
        return (StabilityMonitoringFitCriteriaDAO) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringFitCriteriaDAO");
    }

    public static StabilityMonitoringProjectModelScoreInfoDAO getStabilityMonitoringProjectModelScoreInfoDAO() {
        return (StabilityMonitoringProjectModelScoreInfoDAO) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringProjectModelScoreInfoDAO");
    }

    public static StabilityMonitoringRulesDAO getStabilityMonitoringRulesDAO() {
        return (StabilityMonitoringRulesDAO) PAMApplicationInitializer.getApplicationContext().getBean("stabilityMonitoringRulesDAO");
    }

    /**
     * Hands out the context's security context factory; nothing here sets or changes the current
     * security context.
     */
    public static SpringSecurityContextFactory getSecurityContextFactory() {
        return (SpringSecurityContextFactory) PAMApplicationInitializer.getApplicationContext().getBean("springSecurityContextFactory");
    }

    public static LocalEventSender getLocalEventSender() {
        return (LocalEventSender) PAMApplicationInitializer.getApplicationContext().getBean("localEventSender");
    }

    /**
     * Returns the RunJesJobAsImpersonatedUser registered as "runJesJobAsSecuredUser"; type, bean
     * name and method name all differ.
     */
    public static RunJesJobAsImpersonatedUser getRunJesJobAsSecuredUser() {
        return (RunJesJobAsImpersonatedUser) PAMApplicationInitializer.getApplicationContext().getBean("runJesJobAsSecuredUser");
    }
    
    public static APACommandLogDAO getAPACommandLogDAO(){
    	return (APACommandLogDAO) PAMApplicationInitializer.getApplicationContext().getBean("apaCommandLogDAO");
    }

	/**
	 * The Geode Cache is the bean named "sas_gemfire_cache"; when it is absent or of another type,
	 * the call throws instead of returning null.
	 */
	public static Cache getCacheInstance() {
		return (Cache) PAMApplicationInitializer.getApplicationContext().getBean("sas_gemfire_cache");
	}

	/**
	 * The SWA configuration service is reached through this application's context like the PAM
	 * beans above.
	 */
	public static SWAConfigurationService getSWAConfigurationService() {
		return (SWAConfigurationService) PAMApplicationInitializer.getApplicationContext().getBean("swaConfigurationService");
	}
}
