package com.ralnoro.mfg.solutions.apa.common;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandQueueManager;
import com.ralnoro.mfg.solutions.apa.common.housekeep.HousekeepingManager;
import com.ralnoro.mfg.solutions.apa.common.sasexec.RunJesJobAsImpersonatedUser;
import com.ralnoro.mfg.solutions.apa.common.typeahead.TypeAheadMatcher;
import com.ralnoro.mfg.solutions.apa.common.util.AppSpringContext;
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

    public static PlatformServicesAndPropertiesReferent getPlatformServicesBean() {
        return (PlatformServicesAndPropertiesReferent) AppSpringContext.getApplicationContext().getBean("apaBeanPFSProperties");
    }

    public static CacheHolder getCacheHolder(){
        return (CacheHolder) AppSpringContext.getApplicationContext().getBean("cacheHolder");
    }
    
    public static TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
        return (TagExplorerDefinitionDAO) AppSpringContext.getApplicationContext().getBean("tagExplorerDefinitionDAO");
    }

    public static PamUserAttributeDAO getPamUserAttributeDAO() {
        return (PamUserAttributeDAO) AppSpringContext.getApplicationContext().getBean("pamUserAttributeDAO");
    }

    public static ConfigProvider getConfigProvider() {
        return (ConfigProvider) AppSpringContext.getApplicationContext().getBean("apaConfigProvider");
    }

    public static AdminService getRuntimePropertyService() {
        return (AdminService) AppSpringContext.getApplicationContext().getBean("adminServiceBean");
    }

    public static UserAttributesManager getUserAttributesManager() {
        return (UserAttributesManager) AppSpringContext.getApplicationContext().getBean("userAttributesManager");
    }

    public static CommandQueueManager getCommandQueueManager() {
        return (CommandQueueManager) AppSpringContext.getApplicationContext().getBean("commandQueueManager");
    }

    public static HousekeepingManager getHousekeepingManager() {
        return (HousekeepingManager) AppSpringContext.getApplicationContext().getBean("housekeepingManager");
    }

    public static PAMTableMetadataManager getTableMetadataManager() {
        return (PAMTableMetadataManager) AppSpringContext.getApplicationContext().getBean("tableMetadataManager");
    }

    public static TypeAheadMatcher getTypeAheadMatcher() {
        return (TypeAheadMatcher) AppSpringContext.getApplicationContext().getBean("typeAheadMatcher");
    }

    public static TableMetaService getTableMetaService() {
        return (TableMetaService) AppSpringContext.getApplicationContext().getBean("tableMetaService");
    }

    public static ReportingProjectDefinitionDAO getReportingProjectDefinitionDAO() {
        return (ReportingProjectDefinitionDAO) AppSpringContext.getApplicationContext().getBean("reportingProjectDefinitionDAO");
    }

    public static ReportingProjectDefinitionHelper getReportingProjectDefinitionHelper() {
        return (ReportingProjectDefinitionHelper) AppSpringContext.getApplicationContext().getBean("reportingProjectDefinitionHelper");
    }

    public static StabilityMonitoringProjectDefinitionDAO getStabilityMonitoringProjectDefinitionDAO() {
        return (StabilityMonitoringProjectDefinitionDAO) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringProjectDefinitionDAO");
    }

    public static StabilityMonitoringModelsDAO getStabilityMonitoringModelDAO() {
        return (StabilityMonitoringModelsDAO) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringModelsDAO");
    }

    public static StabilityMonitoringProjectDefinitionHelper getStabilityMonitoringProjectDefinitionHelper() {
        return (StabilityMonitoringProjectDefinitionHelper) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringProjectDefinitionHelper");
    }

    public static StabilityMonitoringFitCriteriaDAO getStabilityMonitoringFitCriteriaDAO() {
        return (StabilityMonitoringFitCriteriaDAO) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringFitCriteriaDAO");
    }

    public static StabilityMonitoringProjectModelScoreInfoDAO getStabilityMonitoringProjectModelScoreInfoDAO() {
        return (StabilityMonitoringProjectModelScoreInfoDAO) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringProjectModelScoreInfoDAO");
    }

    public static StabilityMonitoringRulesDAO getStabilityMonitoringRulesDAO() {
        return (StabilityMonitoringRulesDAO) AppSpringContext.getApplicationContext().getBean("stabilityMonitoringRulesDAO");
    }

    public static SpringSecurityContextFactory getSecurityContextFactory() {
        return (SpringSecurityContextFactory) AppSpringContext.getApplicationContext().getBean("springSecurityContextFactory");
    }

    public static LocalEventSender getLocalEventSender() {
        return (LocalEventSender) AppSpringContext.getApplicationContext().getBean("localEventSender");
    }

    public static RunJesJobAsImpersonatedUser getRunJesJobAsSecuredUser() {
        return (RunJesJobAsImpersonatedUser) AppSpringContext.getApplicationContext().getBean("runJesJobAsSecuredUser");
    }
    
    public static APACommandLogDAO getAPACommandLogDAO(){
    	return (APACommandLogDAO) AppSpringContext.getApplicationContext().getBean("apaCommandLogDAO");
    }

	public static Cache getCacheInstance() {
		return (Cache) AppSpringContext.getApplicationContext().getBean("sas_gemfire_cache");
	}

	public static SWAConfigurationService getSWAConfigurationService() {
		return (SWAConfigurationService) AppSpringContext.getApplicationContext().getBean("swaConfigurationService");
	}
}
