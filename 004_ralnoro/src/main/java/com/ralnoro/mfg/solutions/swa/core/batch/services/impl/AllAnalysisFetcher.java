/*
 * Collects the auto-updating analyses to run in a batch, grouped by executable type.
 * getContentToExecute asks the analysis service for analyses with autoupdate=BetweenTheseDates and
 * keeps those whose type code resolves to one of requiredTypes. It then looks up "WRNA" domain
 * object metadata for each analysis and for its data selection, and loads each data selection once
 * per call through a local cache. Each kept analysis becomes a BatchJobContentInfo keyed by its
 * analysis metadata in a per-type map. The outer map is sorted by submission order. Decorators
 * such as AbstractBatchContentDecorator can wrap it as their inner discoverer.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService.ExecutableType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AllAnalysisFetcher implements BatchContentDiscoverer {

    /**
     * With the empty default, a null requiredTypes makes every analysis fail the contains check,
     * so the result is an empty map.
     */
    private Collection<ExecutableType> requiredTypes = Collections.emptyList();
    private AnalysisServiceCore analysisService;
    private DomainObjectMetaService domainObjectMetaService;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    private DataSelectionService dataSelectionService;

    /**
     * Package-private, so only code in this package can create a fetcher.
     */
    AllAnalysisFetcher(Collection<ExecutableType> requiredTypes, 
            AnalysisServiceCore analysisService, 
            DomainObjectMetaService domainObjectMetaService, 
            DataSelectionService dataSelectionService) {
        
        if (requiredTypes != null) {
            this.requiredTypes = requiredTypes;
        }
        this.analysisService = analysisService;
        this.domainObjectMetaService = domainObjectMetaService;
        this.dataSelectionService = dataSelectionService;
    }

    @Override
    public Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> getContentToExecute() throws WarrantyException {
        Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> returnMap =
                new TreeMap<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>>(new Comparator<ExecutableType>() {
                    @Override
                    public int compare(ExecutableType first, ExecutableType second) {
                        // No null key reaches this map, because unresolved types are skipped
                        // before insertion.
                        if (first == null || second == null) {
                            return 0;
                        }
                        if (first.getSubmissionOrder() == second.getSubmissionOrder()) {
                            return first.ordinal() - second.ordinal();
                        }
                        // Orders run from 1 to 5 and ordinals stay below 30, so plain subtraction
                        // cannot overflow.
                        return first.getSubmissionOrder() - second.getSubmissionOrder();
                    }
                });

        Map<String,String> analysisParameterMap = new HashMap<String,String>();
        Map<String, DataSelection>  dataSelectionMap = new HashMap<String, DataSelection>();
        
        analysisParameterMap.put("autoupdate", "BetweenTheseDates");
        // Get analyses matching the auto-update parameter
        Analysis[] allAnalysis = analysisService.getAllAnalysis(analysisParameterMap);

        for (Analysis analysis : allAnalysis) {
            // An unknown or null type code resolves to null and the analysis is skipped with a
            // warning.
            ExecutableType type = ExecutableType.fromTypeName(analysis.getAnalysisTypeCode());
            if (type == null) {
                logger.warn("Ignoring analysis since its type could not be determined, type=" + type + ", analysis=" + analysis);
                continue;
            }
            if (!requiredTypes.contains(type)) {
                continue;
            }

            //fetch domain object for analysis
            DomainObjectMeta analysisDomainObjMeta = getDomainObjectMetaFor("ANALYSIS", analysis.getId());
            // A failed metadata lookup skips only this analysis; the rest of the batch continues.
            if (analysisDomainObjMeta == null) {
                logger.warn("Ignoring analysis since its domainobjectmeta could not be located, analysis=" + analysis);
                continue;
            }
            
            //fetch domain object for data selection
            String dataSelectionId = analysis.getDataSelectionId();
            DomainObjectMeta dsDomainObjectMeta = getDomainObjectMetaFor("DATA_SELECTION", dataSelectionId);
            if (dsDomainObjectMeta == null) {
                logger.warn("Ignoring analysis since its data selection's domainobjectmeta could not be located, dataSelectionId=" + dataSelectionId + ",analysis=" + analysis);
                continue;
            }
            
            // The cache is local to one call. A null from getDataSelection is not kept, so it is
            // requested again for the next analysis with the same id. The null is still stored in
            // the content info.
            DataSelection dataSelection = dataSelectionMap.get(dataSelectionId);
            if (dataSelection == null ) {
                dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
                dataSelectionMap.put(dataSelectionId, dataSelection);
            }
            
            Map<DomainObjectMeta, BatchJobContentInfo> analysesOfTypeMap = returnMap.get(type);
            if (analysesOfTypeMap == null) {
                analysesOfTypeMap = new HashMap<DomainObjectMeta, BatchJobContentInfo>();
                returnMap.put(type, analysesOfTypeMap);
            }
            BatchJobContentInfo contentInfo = new BatchJobContentInfo();
            contentInfo.setAnalysis(analysis);
            contentInfo.setAnalysisDomainObject(analysisDomainObjMeta);
            contentInfo.setDataSelectionDomainObject(dsDomainObjectMeta);
            contentInfo.setDataSelection(dataSelection);
            // An analysis whose metadata key equals an earlier one replaces that entry within the
            // same type.
            analysesOfTypeMap.put(analysisDomainObjMeta, contentInfo);
        }

        return returnMap;
    }

    /**
     * Turns an MfgCommonsException into a logged error and a null, which the caller treats as
     * "skip this analysis". Other exceptions propagate.
     */
    private DomainObjectMeta getDomainObjectMetaFor(String objType, String objId) {
        try {
            return domainObjectMetaService.fetchObject("WRNA", objType, objId);
        } catch (MfgCommonsException e) {
            logger.error("Exception occured while locating domain object for objType=" + objType + ", objId=" + objId, e);
            return null;
        }
    }
}
