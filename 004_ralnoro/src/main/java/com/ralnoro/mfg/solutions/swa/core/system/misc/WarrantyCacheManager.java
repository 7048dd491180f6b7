/*
 * Rebuilds a series of application caches in a fixed order, through loadEntireCache, and also
 * exposes a few read helpers over the same services. Each cache step runs in its own try/catch, so
 * a failing step is logged and recorded as a CacheIdentifier while later steps still run; all
 * recorded failures are then thrown together in one WarrantyException. A full refresh also raises
 * the logon-check "refresh in progress" flag, resets hung batch runs and objects left in
 * intermediate statuses, and evicts each cache before reloading it. The domain object metadata
 * step is serialised by an injected lock plus a flag in the distributed cache, so a partial
 * refresh can skip it when it is already loaded. All collaborators arrive through setters and must
 * be set before loadEntireCache runs.
 */
package com.ralnoro.mfg.solutions.swa.core.system.misc;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;
import com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaDao;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.services.command.ResetCacheCommand;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultService;
import com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services.AnalysisOptionService;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.SolutionTemplateParamConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.FQACleanUpOrphanJesInfoService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCacheKey;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.services.LocalizedLabelService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Service that takes care of callers to handle this caches
 * 
 */
public class WarrantyCacheManager {
    /**
     * Logger shared by the refresh steps and by the background APA reset thread, which reaches it
     * through the enclosing instance.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(WarrantyCacheManager.class);
    private AnalysisOptionService analysisOptionService;
    private SWATableMetaService swaTableMetaService;
    private AnalysisTypeService analysisTypeService;
    private DomainObjectMetaService domainObjectMetaService;
    private AnalysisTemplateService analysisTemplateService;
    private SWAIdentityService swaIdentityService;
    private AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService;
    private LocalizedLabelService localizedLabelService;
    private SWAAuthorizedActionService swaAuthorizedActionService;
    private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;
    private SWAConfigurationService swaConfigurationService;
    private LookupService lookupService;
    private DataSelectionTreeBuilder dataSelectionTreeBuilder;
    private SolutionTemplateParamConfigurationService solutionTemplateParamConfigurationService;
    private SWALogonCheckService logonCheckService;
    /**
     * Guards the check-then-load of domain object metadata in loadEntireCache; any code that
     * touches the DOMAIN_OBJECTS_LOADED flag should take the same lock.
     */
    private Lock domainObjectLoadingLock;
    private FQACleanUpOrphanJesInfoService fqaCleanUpOrphanJesInfoService;
    private DomainObjectMetaDao domainObjectMetaDao;
    private BatchInfoService batchInfoService;

    /**
     * @param dataSelectionTreeBuilder the dataSelectionTreeBuilder to set
     */
    public void setDataSelectionTreeBuilder(DataSelectionTreeBuilder dataSelectionTreeBuilder) {
        this.dataSelectionTreeBuilder = dataSelectionTreeBuilder;
    }

    /**
     * @param lookupService the lookupService to set
     */
    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /**
     * @param localizedLabelService the localizedLabelService to set
     */
    public void setLocalizedLabelService(LocalizedLabelService localizedLabelService) {
        this.localizedLabelService = localizedLabelService;
    }

    /**
     * @param swaIdentityService the swaIdentityService to set
     */
    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    /**
     * @param adminAnalysisGlobalDefaultService the adminAnalysisGlobalDefaultService to set
     */
    public void setAdminAnalysisGlobalDefaultService(AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService) {
        this.adminAnalysisGlobalDefaultService = adminAnalysisGlobalDefaultService;
    }

    /**
     * @param swaAuthorizedActionService the swaAuthorizedActionService to set
     */
    public void setSwaAuthorizedActionService(SWAAuthorizedActionService swaAuthorizedActionService) {
        this.swaAuthorizedActionService = swaAuthorizedActionService;
    }

    /**
     * @param swaDataSecurityAttributeFilterConsumingService the swaDataSecurityAttributeFilterConsumingService to set
     */
    public void setSwaDataSecurityAttributeFilterConsumingService(
            SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
        this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
    }

    /**
     * @param swaConfigurationService the swaConfigurationService to set
     */
    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    /**
     * @param logonCheckService the logonCheckService to set
     */
    public void setLogonCheckService(SWALogonCheckService logonCheckService) {
        this.logonCheckService = logonCheckService;
    }

    /**
     * Set the domainObjectLoadingLock to be used to prevent possible race conditions. Required.
     * 
     * @param domainObjectLoadingLock The domainObjectLoadingLock to set.
     */
    @Required
    public void setDomainObjectLoadingLock(Lock domainObjectLoadingLock) {
        // Marked for Spring's required-property check because loadEntireCache calls lock and
        // unlock on this field with no null check.
        this.domainObjectLoadingLock = domainObjectLoadingLock;
    }

    /**
     * To set fqaCleanUpOrphanJesInfoService
     * 
     * @param fqaCleanUpOrphanJesInfoService
     */
    public void setFqaCleanUpOrphanJesInfoService(FQACleanUpOrphanJesInfoService fqaCleanUpOrphanJesInfoService) {
        this.fqaCleanUpOrphanJesInfoService = fqaCleanUpOrphanJesInfoService;
    }
    
    /**
     * Used only by resetInProgressObjectsAndJobs to move domain objects out of intermediate
     * statuses during a full refresh.
     */
    public void setDomainObjectMetaDao(DomainObjectMetaDao domainObjectMetaDao) {
    	this.domainObjectMetaDao = domainObjectMetaDao;
    }

    /**
     * Used only by resetInProgressObjectsAndJobs to reset hung batch runs at the start of a full
     * refresh.
     */
    public void setBatchInfoService(BatchInfoService batchInfoService) {
       this.batchInfoService = batchInfoService; 
    }
    /**
     * Loads the entire cache
     * 
     * @throws WarrantyException
     */
    public void loadEntireCache() throws WarrantyException {
        // Delegates with fullRefresh set to true, so this form always evicts, resets jobs and
        // reloads everything.
        loadEntireCache(true);
    }

    /**
     * To invoke individual cache loading service and using Service beans
     * 
     * @throws WarrantyException
     */
    public void loadEntireCache(boolean fullRefresh) throws WarrantyException {
        // collects the cache identifiers which failed to refresh
        List<CacheIdentifier> cacheFailures = new ArrayList<CacheIdentifier>();
        // The flag is raised only on a full refresh but is lowered unconditionally near the end of
        // the method, so a partial refresh also clears it.
        if (fullRefresh) {
            logonCheckService.setCacheRefreshInProgress(true);
        }

        logger.info("Initialization process started");
        if (fullRefresh) {
            logger.debug("Initialization process - job reset started");
            // Runs before any cache is touched; this method catches and logs its own failures, so
            // it never adds to the failure list or stops the loading steps.
            resetInProgressObjectsAndJobs();
            logger.debug("Initialization process - job reset completed");
        }
        try {
            // Every step below follows the same pattern: run the loader, and on any Exception log
            // it and add the matching CacheIdentifier, then carry on to the next step.
            loadConfigProperties(fullRefresh);
            logger.debug("Initialization process - system configuration initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.SYSTEM_CONFIGURATION, e);
            cacheFailures.add(CacheIdentifier.SYSTEM_CONFIGURATION);
        }
        try {
            loadTableMetadata(fullRefresh);
            logger.debug("Initialization process - table metadata initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.TABLE_METADATA, e);
            cacheFailures.add(CacheIdentifier.TABLE_METADATA);
        }
        try {
            loadAnalysisTypes(fullRefresh);
            logger.debug("Initialization process - analysis types initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.ANALYSIS_TYPES, e);
            cacheFailures.add(CacheIdentifier.ANALYSIS_TYPES);
        }
        try {
            // The lock is taken before reading the flag so two concurrent refreshes cannot both
            // see "not loaded" and load domain object metadata at once; the finally block releases
            // it even when loading throws.
            domainObjectLoadingLock.lock();
            Object domainObjectsLoaded = FQAGeneralPurposeDistributedCache
                    .getValue(FQAGeneralPurposeDistributedCacheKey.DOMAIN_OBJECTS_LOADED.name());
            // Worked cases: flag "true" and fullRefresh false skips loading; flag "true" and
            // fullRefresh true reloads; a null flag or any value other than a case-insensitive
            // "true" reloads. Calling toString accepts either a Boolean or a String stored under
            // the key.
            if (domainObjectsLoaded != null && Boolean.parseBoolean(domainObjectsLoaded.toString()) && !fullRefresh) {
                logger.debug("Initialization process - domainobjectmeta cache is already initialized, skipping its initialization");
            } else {
                loadDomainObjectMetadata();
                // The flag is written only after loadDomainObjectMetadata returns normally, so a
                // failed load leaves it unchanged and a later partial refresh will retry.
                FQAGeneralPurposeDistributedCache.setValue(FQAGeneralPurposeDistributedCacheKey.DOMAIN_OBJECTS_LOADED.name(),
                        true);
                logger.debug("Initialization process - domainobjectmeta initialization completed");
            }
        } catch (Exception e) {
            // DOMAIN_OBJECT_META is the one identifier built with failOverInBuilt set to false,
            // which callers reading the failure list can check through hasFailOverInBuilt.
            logger.error("Exception occurred while caching " + CacheIdentifier.DOMAIN_OBJECT_META, e);
            cacheFailures.add(CacheIdentifier.DOMAIN_OBJECT_META);
        } finally {
            domainObjectLoadingLock.unlock();
        }
        try {
            // Template caching needs analysisTemplateService; its failure is recorded as
            // ANALYSIS_TEMPLATE without affecting the identity and label steps that follow.
            loadAnalysisTemplateCache(fullRefresh);
            logger.debug("Initialization process - analysis template initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.ANALYSIS_TEMPLATE, e);
            cacheFailures.add(CacheIdentifier.ANALYSIS_TEMPLATE);
        }
        try {
            loadAllSWAIdentities(fullRefresh);
            logger.debug("Initialization process - identities initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.SWA_IDENTITIES, e);
            cacheFailures.add(CacheIdentifier.SWA_IDENTITIES);
        }
        try {
            loadWarrantyTypeParameters(fullRefresh);
            logger.debug("Initialization process - type parameters initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.WARRANTY_TYPE_PARAMETERS, e);
            cacheFailures.add(CacheIdentifier.WARRANTY_TYPE_PARAMETERS);
        }

        try {
            loadLocalizedLabel(fullRefresh);
            logger.debug("Initialization process - localized label initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.LOCALIZED_LABEL, e);
            cacheFailures.add(CacheIdentifier.LOCALIZED_LABEL);
        }

        try {
            // This step only evicts; with fullRefresh false it does nothing, and it never reloads,
            // so user authorized actions are rebuilt by whatever reads them next.
            evictAllSWAUserAuthorizedActionCache(fullRefresh);
            logger.debug("Initialization process - authorization actions initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.AUTHORIZED_ACTION, e);
            cacheFailures.add(CacheIdentifier.AUTHORIZED_ACTION);
        }

        try {
            loadDataSelectionTree(fullRefresh);
            logger.debug("Initialization process - data selection tree initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.DATASELECITON_TREE, e);
            cacheFailures.add(CacheIdentifier.DATASELECITON_TREE);
        }

        try {
            // Like the authorized action step, this only evicts on a full refresh and leaves
            // reloading to later reads.
            evictAllSWAUserDataSecurityFilterCache(fullRefresh);
            logger.debug("Initialization process - data security initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.DATA_SECURITY, e);
            cacheFailures.add(CacheIdentifier.DATA_SECURITY);
        }

        try {
            loadDimensionLookupTables(fullRefresh);
            logger.debug("Initialization process - dimensional table lookup initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.DIMENSIONAL_TABLE_LOOKUP, e);
            cacheFailures.add(CacheIdentifier.DIMENSIONAL_TABLE_LOOKUP);
        }

        try {
            loadSolutionTemplateParamCache(fullRefresh);
            logger.debug("Initialization process - solution template param initialization completed");
        } catch (Exception e) {
            logger.error("Exception occurred while caching " + CacheIdentifier.SOLUTION_TEMPLATE_HIDDEN_PARAM, e);
            cacheFailures.add(CacheIdentifier.SOLUTION_TEMPLATE_HIDDEN_PARAM);
        }
        
        try {
			// Starts a background thread and returns at once, so this try only catches failures to
			// start it; errors inside the reset are logged by the thread and never reach
			// cacheFailures.
			resetAPACache();
		} catch (Exception e) {
			logger.error("Exception occurred while reset APA cache", e);
		}
        logger.info("Initialization process completed");

        // Cleared before the failure check so the flag is lowered even when the method ends by
        // throwing.
        logonCheckService.setCacheRefreshInProgress(false);
        // Example: if TABLE_METADATA and LOCALIZED_LABEL failed, the exception carries a map from
        // CACHE_REFRESH_FAILURE to the list [TABLE_METADATA, LOCALIZED_LABEL], in the order the
        // steps ran.
        if (cacheFailures.size() > 0) {
            WarrantyException e = new WarrantyException(WarrantyCommonExceptionCode.CACHE_REFRESH_FAILURE,
                    "Error occurred while refreshing cache");
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put(WarrantyCommonExceptionCode.CACHE_REFRESH_FAILURE, cacheFailures);
            e.setAdditionalData(map);
            throw e;
        }

    }

    /**
     * To load solution template param cache
     * 
     * @param fullRefresh
     */
    private void loadSolutionTemplateParamCache(boolean fullRefresh) {
        // Evict then read: on a partial refresh only the read runs, and its result is ignored, so
        // the call is made only for its own effect.
        if (fullRefresh) {
            solutionTemplateParamConfigurationService.evictAllSolutionTemplateParamConfiguration();
        }
        solutionTemplateParamConfigurationService.getAllSolutionTemplateParamConfigurationDTO();
    }

    /**
	 * Resets the APA cache on a separate thread.
	 * 
	 * @throws PAMException
	 */
	private void resetAPACache() throws PAMException {
		// A new thread is created on each call, so repeated refreshes can run several APA resets
		// at the same time; being started from this thread, it inherits this thread's daemon
		// status.
		Thread initializer = new Thread(new Runnable() {
            @Override
            public void run() {
				try {
					ResetCacheCommand resetCache = new ResetCacheCommand();
					resetCache.execute();
				} catch (Exception e) {
					// Only the exception message is logged, so the stack trace of a failed reset
					// is not kept.
					logger.error(e.getMessage());
				}
            }
        });
        initializer.start();
    }

	/**
     * To reset the fqa jobs if any
     */
    private void resetInProgressObjectsAndJobs() {
        // Both resets share one try: if resetHungBatchRuns throws, the domain object status reset
        // is skipped for this refresh, while the JES cleanup below still runs.
        try {
            batchInfoService.resetHungBatchRuns();
			// Every domain object left in one of the listed in-progress statuses is set to
			// "ERROR", since no operation can still be working on it once caches are being rebuilt
			// at startup or on full refresh.
			domainObjectMetaDao.resetDomainObjectsStatus("ERROR",
			new String[]{"COPYING", "DELETING", "EDITING", "MOVING", "RUNNING", "SUBMITTED"});

        } catch (Exception e) {
            // Logged as a warning and not added to cacheFailures, so a reset failure never makes
            // loadEntireCache throw.
            logger.warn("Error occurred while resetting objects in intermediate status", e);
        }
        
        // A failure in this cleanup is also only logged as a warning, so the caches still load.
        try {
            fqaCleanUpOrphanJesInfoService.performCleanUpFromJESTables(true);
        } catch (Exception e) {
            logger.warn("Error occurred while cleaning up orphan job entries", e);
        }
    }

    /**
     * To invoke individual cache loading service and using Service bean used in-directly dimension service
     * 
     * @param fullRefresh
     */
    private void loadDimensionLookupTables(boolean fullRefresh) {
        if (fullRefresh) {
            lookupService.evictAllLookupTableCache();
        }
        // The loaded result is not used here; on a partial refresh this runs without any eviction.
        lookupService.loadAllLookupTable();
    }

    /**
     * To invoke individual cache loading service and using Service bean
     * 
     * @param fullRefresh
     * 
     * @throws WarrantyException
     */
    private void loadConfigProperties(boolean fullRefresh) throws WarrantyException {
        if (fullRefresh) {
            swaConfigurationService.evictAllProperties();
        }
        // Throws WarrantyException through the caller's catch, where it is recorded as
        // SYSTEM_CONFIGURATION.
        swaConfigurationService.loadAllProperties();
    }

    /**
     * To evict the data security filter cache of all users
     * 
     * @param fullRefresh
     * 
     */
    private void evictAllSWAUserDataSecurityFilterCache(boolean fullRefresh) {
        // evict old data
        if (fullRefresh) {
            // Only evicts, on a full refresh; there is no matching load call.
            swaDataSecurityAttributeFilterConsumingService.evictAllDataSecurityAttributeFilters();
        }
    }

    /**
     * To evict the authorized action cache of all users
     * 
     * @param fullRefresh
     */
    private void evictAllSWAUserAuthorizedActionCache(boolean fullRefresh) {
        if (fullRefresh) {
            // Only evicts, on a full refresh; there is no matching load call.
            swaAuthorizedActionService.evictAllSWAUserAuthorizedActionCache();
        }
    }

    /**
     * To invoke individual cache loading service and using Service bean
     * 
     * @param fullRefresh
     */
    private void loadLocalizedLabel(boolean fullRefresh) {
        if (fullRefresh) {
            localizedLabelService.evictAllLabels();
        }
        // Runs after evictAllLabels on a full refresh, or alone on a partial refresh.
        localizedLabelService.loadAllLabels();
    }

    /**
     * To invoke individual cache loading service and using Service bean
     * 
     * @param fullRefresh
     */
    public void loadAnalysisTemplateCache(boolean fullRefresh) {
        // evict old data
        if (fullRefresh) {
            // Public so it can be called outside loadEntireCache; with fullRefresh false it only
            // reads, so already cached templates are used as they are.
            analysisTemplateService.evictAllTemplateCache();
        }

        // loads template names
        Collection<AnalysisTemplateMeta> analysisTemplateMetas = analysisTemplateService.getAllAnalysisTemplates()
                .values();

        // for each analysis template, load analysis values for the template
        for (AnalysisTemplateMeta analysisTemplateMeta : analysisTemplateMetas) {
            // load metadata fro parameter which can have valid value list
            List<AnalysisTemplateParamMeta> analysisTemplateParameters = analysisTemplateService
                    .getAnalysisTemplateParameters(analysisTemplateMeta);
            // Work grows with templates times parameters; only parameters reporting lookup values
            // trigger a further lookup call.
            for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParameters) {

                // load/cache list values
                if (analysisTemplateParamMeta.hasLookupValues()) {
                    // Goes through the getter, which returns the same analysisTemplateService
                    // field; the returned values are ignored, so the call is made only for its own
                    // effect.
                    getAnalysisTemplateService().getAnalysisParamLookupValues(analysisTemplateParamMeta);
                }
            }
        }
    }

    /**
     * To invoke individual cache loading service
     */
    private void loadDomainObjectMetadata() {

        // capture the context of the calling thread...
        SecurityContext originalContext = SecurityContextHolder.getContext();

        // The calling thread's context is swapped for the platform's trusted context only for
        // initializeServiceState, and the finally block puts the original back, even on failure.
        try {
            // obtain a "trusted" context and execute the calls...
            SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean()
                    .getTrustedSecurityContext();

            // Sets the trusted context on the current thread only; other threads keep their own
            // contexts.
            SecurityContextHolder.setContext(sasTrustContext);

            // The one call made under the trusted context; loadEntireCache sets the
            // DOMAIN_OBJECTS_LOADED flag after it returns.
            domainObjectMetaService.initializeServiceState();

        } catch (MfgCommonsException e) {
            // MfgCommonsException is wrapped in an unchecked exception, which loadEntireCache
            // catches as Exception and records as DOMAIN_OBJECT_META.
            throw new IllegalStateException("Error loading domain object cahce...", e);
        } finally {

            // set the security context back to the original:
            SecurityContextHolder.setContext(originalContext);

        }
    }

    /**
     * To invoke individual cache loading service
     * 
     * @throws WarrantyException
     */
    private void loadAnalysisTypes(boolean fullRefresh) throws WarrantyException {
        try {
            // There is no eviction step for analysis types; the result is ignored here, and
            // getAllAnalysisTypes below returns it instead.
            analysisTypeService.getAllAnalysisTypes();
        } catch (MfgCommonsException e) {
            // Uses the same error code and message as getAllAnalysisTypes, so both paths report a
            // read failure the same way.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_READ_ERROR,
                    "Error while reading all analysis types ", e);
        }
    }

    /**
     * To invoke individual cache loading service
     */
    private void loadTableMetadata(boolean fullRefresh) {
        // evict old data
        if (fullRefresh) {
            // Evicts before reading, so getCacheTableMetadata then loads fresh data rather than
            // returning the old cached map.
            swaTableMetaService.evictCacheTableMetadata();
        }
        // The same call getAllComponents uses to list component names.
        swaTableMetaService.getCacheTableMetadata();
    }

    /**
     * To invoke individual cache loading service
     * 
     * @param fullRefresh
     */
    private void loadDataSelectionTree(boolean fullRefresh) {
        if (fullRefresh) {
            // Evicts the built tree on a full refresh so the next line builds it again.
            dataSelectionTreeBuilder.evictDataSelectionTree();
        }
        dataSelectionTreeBuilder.getDataSelectionTree();
    }

    /**
     * To invoke individual cache loading service
     * 
     * @throws WarrantyException
     */
    public List<AnalysisType> getAllAnalysisTypes() throws WarrantyException {
        try {
            // Returns a new ArrayList copy of the service's collection, so a caller changing the
            // list does not change the service's collection.
            return new ArrayList<AnalysisType>(analysisTypeService.getAllAnalysisTypes());
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_READ_ERROR,
                    "Error while reading all analysis types ", e);
        }
    }

    /**
     * @param analysisOptionService the analysisOptionService to set
     */
    public void setAnalysisOptionService(AnalysisOptionService analysisOptionService) {
        this.analysisOptionService = analysisOptionService;
    }

    /**
     * @return the analysisOptionService
     */
    public AnalysisOptionService getAnalysisOptionService() {
        return analysisOptionService;
    }

    /**
     * @param swaTableMetaService the swaTableMetaService to set
     */
    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }

    /**
     * @return the swaTableMetaService
     */
    public SWATableMetaService getSwaTableMetaService() {
        return swaTableMetaService;
    }

    /**
     * @param analysisTypeService the analysisTypeService to set
     */
    public void setAnalysisTypeService(AnalysisTypeService analysisTypeService) {
        this.analysisTypeService = analysisTypeService;
    }

    /**
     * @return the analysisTypeService
     */
    public AnalysisTypeService getAnalysisTypeService() {
        return analysisTypeService;
    }

    /**
     * @param domainObjectMetaService the domainObjectMetaService to set
     */
    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    /**
     * @return the domainObjectMetaService
     */
    public DomainObjectMetaService getDomainObjectMetaService() {
        return domainObjectMetaService;
    }

    /**
     * 
     * @return list of all components cached.
     */
    public List<String> getAllComponents() {
        List<String> allComponents = new ArrayList<String>();
        // Names come from the same table metadata map that loadTableMetadata evicts and reloads.
        Collection<CacheTableMeta> cacheTableMetas = swaTableMetaService.getCacheTableMetadata().values();

        // A null values collection gives an empty list; otherwise names are added in the map's
        // iteration order, one per entry.
        if (cacheTableMetas != null)
            for (CacheTableMeta cacheTableMeta : cacheTableMetas) {
                allComponents.add(cacheTableMeta.getName());
            }

        return allComponents;
    }

    /**
     * Use this service to load template names
     * 
     * @param analysisTemplateService the {@link AnalysisTemplateService}
     */
    public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService) {
        this.analysisTemplateService = analysisTemplateService;
    }

    /**
     * @return the analysisTemplateService
     */
    public AnalysisTemplateService getAnalysisTemplateService() {
        return analysisTemplateService;
    }

    /**
     * @param fullRefresh
     * @throws WarrantyException
     */
    private void loadAllSWAIdentities(boolean fullRefresh) throws WarrantyException {
        if (fullRefresh) {
            // On a full refresh the identities are evicted first so the load below reads them
            // fresh.
            swaIdentityService.evictAllSWAIdentities();
        }
        swaIdentityService.loadAllSWAIdentities();
    }

    /**
     * @param fullRefresh
     * @throws WarrantyException
     */
    private void loadWarrantyTypeParameters(boolean fullRefresh) throws WarrantyException {
        if (fullRefresh) {
            // The same key is passed to both the evict and the get calls, so they act on the same
            // configured entry.
            adminAnalysisGlobalDefaultService
                    .evictCurrentConfiguredWarrantyTypeParameters("WRNA");
        }
        adminAnalysisGlobalDefaultService
                .getCurrentConfiguredWarrantyTypeParameters("WRNA");
    }

    /**
     * @param solutionTemplateParamConfigurationService the solutionTemplateParamConfigurationService to set
     */
    public void setSolutionTemplateParamConfigurationService(
            SolutionTemplateParamConfigurationService solutionTemplateParamConfigurationService) {
        this.solutionTemplateParamConfigurationService = solutionTemplateParamConfigurationService;
    }

    /**
     * @return the solutionTemplateParamConfigurationService
     */
    public SolutionTemplateParamConfigurationService getSolutionTemplateParamConfigurationService() {
        return solutionTemplateParamConfigurationService;
    }

    /**
     * Identifies each refresh step in the failure list that loadEntireCache attaches to its
     * exception.
     */
    public enum CacheIdentifier {
        /**
         * Constants declared with no argument go through the no-arg constructor and get
         * failOverInBuilt true; DOMAIN_OBJECT_META alone passes false.
         */
        SYSTEM_CONFIGURATION, TABLE_METADATA, ANALYSIS_TYPES, DOMAIN_OBJECT_META(false), ANALYSIS_TEMPLATE, SWA_IDENTITIES, WARRANTY_TYPE_PARAMETERS, LOCALIZED_LABEL, AUTHORIZED_ACTION, DATA_SECURITY, DIMENSIONAL_TABLE_LOOKUP, DATASELECITON_TREE, SOLUTION_TEMPLATE_HIDDEN_PARAM;
        private boolean failOverInBuilt;

        /**
         * Chains to the boolean constructor with true, which makes true the default for every
         * constant declared without an argument.
         */
        private CacheIdentifier() {
            this(true);
        }

        private CacheIdentifier(boolean hasFailOverInBuilt) {
            this.failOverInBuilt = hasFailOverInBuilt;
        }

        /**
         * @return the failOverInBuilt
         */
        public boolean hasFailOverInBuilt() {
            // Not read anywhere in this class; a caller examining the failure list can use it to
            // separate DOMAIN_OBJECT_META from the other steps.
            return failOverInBuilt;
        }

    }

}
