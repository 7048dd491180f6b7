/*
 * Stores and reads child filter criteria together with their filter values, using one DAO for
 * filters, another for values, and the value service to attach values on every read. Reads query
 * filters by child id and then replace each filter's value list through populateChildFilterValue.
 * Copying reads an existing set, points the ids of the copies at the new id and sends them through
 * the create path. Deletion removes filters and values by child id in two separate DAO calls, and
 * each collaborator has to be set through its setter before a method that uses it runs.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.ChildFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.ChildFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterValueService;

import java.util.ArrayList;
import java.util.List;

/**
 * ChildFilter Service Class
 * 
 * 
 */
public class ChildFilterServiceImpl implements ChildFilterService {
    /**
     * Handles ChildFilter rows for saving, finding and deleting.
     */
    private ChildFilterDAO childFilterDAO;
    /**
     * Used only for writing and deleting values; reads of values go through
     * childFilterValueService instead.
     */
    private ChildFilterValueDAO childFilterValueDAO;
    /**
     * Supplies each filter's values, matched by id and column name and ordered by chainNum, in
     * populateChildFilterValue.
     */
    private ChildFilterValueService childFilterValueService;

    /**
     * @param childFilterDAO
     *            the childFilterDAO to set
     */
    public void setChildFilterDAO(ChildFilterDAO childFilterDAO) {
        this.childFilterDAO = childFilterDAO;
    }

    /**
     * @param childFilterValueDAO
     *            the childFilterValueDAO to set
     */
    public void setChildFilterValueDAO(ChildFilterValueDAO childFilterValueDAO) {
        this.childFilterValueDAO = childFilterValueDAO;
    }

    /**
     * @param childFilterValueService
     *            the childFilterValueService to set
     */
    public void setChildFilterValueService(ChildFilterValueService childFilterValueService) {
        this.childFilterValueService = childFilterValueService;
    }

    @Override
    public void createChildFilterCritera(List<ChildFilter> childFilters) {
        // A null or empty list makes no DAO calls. Each filter is saved before its own values, and
        // a filter whose value list is null is saved without any values.
        if (childFilters != null && !childFilters.isEmpty()) {
            for (ChildFilter childFilter : childFilters) {
                childFilterDAO.saveOrUpdate(childFilter);
                List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();
                if (childFilterValues != null) {
                    for (ChildFilterValue childFilterValue : childFilterValues) {
                        childFilterValueDAO.saveOrUpdate(childFilterValue);
                    }
                }
            }
        }
    }

    @Override
    public List<ChildFilter> getAllChildFilter() {
        return childFilterDAO.findAll();
    }

    @Override
    public List<ChildFilter> getChildFiltersForUI(String childId) {
        Criteria criteria = new Criteria();
        // Matches on the id part of the composite ChildFilterId. The uiDisplay flag must equal 1,
        // which leaves out filters not meant for display. Results are ordered by queryGroupIndex
        // ascending.
        criteria.filterBy("childFilterId.id", FilterCondition.EQUAL_TO, childId);
        criteria.filterBy("uiDisplay", FilterCondition.EQUAL_TO, 1);
        criteria.sortByAscending("childFilterId.queryGroupIndex");
        List<ChildFilter> childFilterList = childFilterDAO.findBy(criteria);
        // Fills each returned filter's value list in place, with one value query per filter.
        populateChildFilterValue(childFilterList);
        return childFilterList;
    }

    @Override
    public void deleteChildFilters(String childId) {
        // 1. Delete Child Filter
        Criteria criteria = new Criteria();
        criteria.filterBy("childFilterId.id", FilterCondition.EQUAL_TO, childId);
        // Values are removed in a second call matched on childFilterValueId.childId, so they go
        // only if their childId equals the filter id, which copyChildFilterCriteria keeps in step.
        childFilterDAO.delete(criteria);
        // 2. Delete Child Filter Value
        Criteria criteriaFilterValue = new Criteria();
        criteriaFilterValue.filterBy("childFilterValueId.childId", FilterCondition.EQUAL_TO, childId);
        childFilterValueDAO.delete(criteriaFilterValue);
    }

    @Override
    public List<ChildFilter> getChildFilters(String childId) {
        Criteria criteria = new Criteria();
        criteria.filterBy("childFilterId.id", FilterCondition.EQUAL_TO, childId);
        List<ChildFilter> childFilterList = childFilterDAO.findBy(criteria);
        populateChildFilterValue(childFilterList);
        return childFilterList;
    }

    @Override
    public void copyChildFilterCriteria(String origAnalysisId, String newAnalysisId) {
        // The original id is matched against childFilterId.id, and each filter comes back with its
        // values already loaded.
        List<ChildFilter> childFilters = getChildFilters(origAnalysisId);
        List<ChildFilter> copiedChildFilters = new ArrayList<ChildFilter>();
        if (childFilters != null && !childFilters.isEmpty()) {
            for (ChildFilter childFilter : childFilters) {
                ChildFilter copiedChildFilter = new ChildFilter(childFilter);
                ChildFilterId childFilterId = copiedChildFilter.getChildFilterId();
                // Points the copy at the new id so that lookups and deletes by newAnalysisId find
                // it.
                childFilterId.setId(newAnalysisId);
                List<ChildFilterValue> childFilterValues = copiedChildFilter.getChildFilterValues();
                if (childFilterValues != null) {
                    for (ChildFilterValue childFilterValue : childFilterValues) {
                        // Each value's childId is changed as well, because values are looked up
                        // and deleted by childId and not through their filter.
                        childFilterValue.getChildFilterValueId().setChildId(newAnalysisId);
                    }
                }
                copiedChildFilters.add(copiedChildFilter);
            }
        }
        // Runs even when nothing was found, and in that case the empty list leads to no writes.
        createChildFilterCritera(copiedChildFilters);
    }

    /**
     * Each filter's list is replaced by the query result for its own id and filterColumnName, and
     * a null input list is ignored.
     */
    private void populateChildFilterValue(List<ChildFilter> childFilterList) {
        if (childFilterList != null) {
            for (ChildFilter childFilter : childFilterList) {
                List<ChildFilterValue> childFilterValues = childFilterValueService.getChildFilterValue(childFilter.getChildFilterId().getId(), childFilter.getChildFilterId()
                        .getFilterColumnName());
                childFilter.setChildFilterValues(childFilterValues);
            }
        }
    }
}
