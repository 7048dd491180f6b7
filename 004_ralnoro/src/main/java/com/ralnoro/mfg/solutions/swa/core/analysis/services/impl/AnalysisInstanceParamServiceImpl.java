/*
 * Deletes the override axis parameters of an analysis by issuing two criteria-based deletes
 * through the injected DAO.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisInstanceParamDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisInstanceParamService;

public class AnalysisInstanceParamServiceImpl implements
        AnalysisInstanceParamService {

    private AnalysisInstanceParamDAO analysisInstanceParamDAO;

    public void setAnalysisInstanceParamDAO(
            AnalysisInstanceParamDAO analysisInstanceParamDAO) {
        this.analysisInstanceParamDAO = analysisInstanceParamDAO;
    }

    /**
     * Runs one delete for codes containing "_oa_max" and then another for "_oa_min"; the DAO must
     * be set first.
     */
    @Override
    public void deleteOverrideAxisAnalysisParams(String analysisId) {
        analysisInstanceParamDAO.delete(createOverrideAxisCriteria(analysisId,
                "_oa_max"));
        analysisInstanceParamDAO.delete(createOverrideAxisCriteria(analysisId,
                "_oa_min"));
    }

    /**
     * Returns the critera use to execute a delete request for override axis
     * params.
     * 
     * @param analysisId
     *            the analysis id
     * @param paramCode
     *            the param code
     * @return the criteria
     */
    private Criteria createOverrideAxisCriteria(String analysisId,
            String paramCode) {
        // The analysis id must match exactly, but the param code matches by substring, so any code
        // containing the fragment, such as one with a prefix before "_oa_max", is removed as well.
        Criteria criteria = new Criteria();
        criteria.filterBy(
                "analysisId",
                FilterCondition.EQUAL_TO, analysisId);
        criteria.filterBy(
                "paramCode",
                FilterCondition.CONTAINS, paramCode);
        return criteria;
    }
}
