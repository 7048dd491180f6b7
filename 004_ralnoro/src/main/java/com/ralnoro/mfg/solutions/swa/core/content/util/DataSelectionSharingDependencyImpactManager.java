/*
 * Supplies the dependents of a data selection for the base class's sharing check: the analyses
 * built on it, as DomainObjectMeta. The base class groups them by creator, skips any created by
 * the data selection's own creator, and throws a sharing-constraint exception listing the
 * identities that would lose access. Forced unshare is not overridden here, so the forced flag
 * never changes that outcome.
 */
package com.ralnoro.mfg.solutions.swa.core.content.util;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This is a implementation that will throw a warranty exception in case of changes in sharing information (unshare) which will
 * change the way other user accounts view analysis owned by them
 */
public class DataSelectionSharingDependencyImpactManager extends BaseContentSharingDependencyImpactManager {

    private AnalysisServiceCore analysisServiceCore;
    private DomainObjectMetaServiceCore domainObjectMetaServiceCore;

    public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
        this.analysisServiceCore = analysisServiceCore;
    }

    public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    @Override
    protected Collection<DomainObjectMeta> getDependentObjects(DomainObjectMeta objectInConsideration) throws WarrantyException {
        // The immutable empty list is returned unchanged when the analysis lookup gives null or
        // nothing.
        List<DomainObjectMeta> returnList = Collections.emptyList();

        // The analysis lookup is keyed by the object key id inside the meta's id, not by the meta
        // itself.
        String dsId = objectInConsideration.getId().getObjectKeyId();
        List<Analysis> analysisList = analysisServiceCore.getAnalysisByDataSelection(dsId);
        if (analysisList != null && !analysisList.isEmpty()) {
            List<String> analysisIds = new ArrayList<String>();
            for (Analysis analysis : analysisList) {
                analysisIds.add(analysis.getId());
            }
            // The analysis ids are converted to "ANALYSIS" metas so that the base class can read
            // each creator through getCreatedByUserId.
            returnList = domainObjectMetaServiceCore.getDomainObjectList("ANALYSIS", analysisIds);
        }

        return returnList;
    }
}
