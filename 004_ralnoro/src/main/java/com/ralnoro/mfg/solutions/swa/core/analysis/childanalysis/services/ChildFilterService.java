package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;

import java.util.List;

/**
 * ChildFilter Service Interface
 * 
 * 
 */
public interface ChildFilterService {
    /**
     * Retrieve all the Child Filter Criteria
     * 
     * 
     * @return List of Child Filter objects
     */
    List<ChildFilter> getAllChildFilter();

    /**
     * @param ChildFilteres Child Filter Criteria
     */
    void createChildFilterCritera(List<ChildFilter> ChildFilteres);

    /**
     * @param childId
     */
    List<ChildFilter> getChildFiltersForUI(String childId);

    /**
     * @param childId
     * 
     */
    void deleteChildFilters(String childId);

    /**
     * @param childId
     */
    List<ChildFilter> getChildFilters(String childId);

    /**
     * @param origAnalysisId
     * @param newAnalysisId
     */
    void copyChildFilterCriteria(String origAnalysisId, String newAnalysisId);

}
