/*
 * GenericDao binding for AnalysisDataSelectionFilterLimits typed with
 * AnalysisDataSelectionFilterLimitsId, plus a lookup and a delete that both take an analysis id
 * string.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimitsId;

import java.util.List;

public interface AnalysisDataSelectionFilterLimitsDAO extends GenericDao<AnalysisDataSelectionFilterLimits, AnalysisDataSelectionFilterLimitsId> {

    public List<AnalysisDataSelectionFilterLimits> findByAnalysisId(String analysisId);
    public void deleteByAnalysisId(String analysisId);
}
