package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;

import java.util.List;

/**
 * ChildFilterValue Service Interface
 * 
 * 
 */
public interface ChildFilterValueService {
    /**
     * Retrieve ChildFilterValues for specified Child ID
     * 
     * @param childId
     * @return List of child Filter Value objects
     */
    List<ChildFilterValue> getChildFilterValue(String childId);

    /**
     * Retrieve ChildFilterValues for specified Child ID and Column Name
     * 
     * @param childId
     * @param filterColumnName
     */
    List<ChildFilterValue> getChildFilterValue(String childId, String filterColumnName);
}
