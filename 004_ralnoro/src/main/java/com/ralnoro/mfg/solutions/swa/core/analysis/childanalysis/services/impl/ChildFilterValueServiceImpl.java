/*
 * Reads ChildFilterValue rows through the DAO, with Criteria built on the fields of the composite
 * childFilterValueId. One overload matches by child id alone and applies no sort. The other also
 * matches the filter column name and returns rows in ascending chainNum order. The DAO has to be
 * set through its setter before either query runs.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.ChildFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterValueService;

import java.util.List;

/**
 * ChildFilterValue Service Class
 * 
 * 
 */

public class ChildFilterValueServiceImpl implements ChildFilterValueService {
    private ChildFilterValueDAO childFilterValueDAO;

    /**
     * @param childFilterValueDAO
     *            the childFilterValueDAO to set
     */
    public void setChildFilterValueDAO(ChildFilterValueDAO childFilterValueDAO) {
        this.childFilterValueDAO = childFilterValueDAO;
    }

    @Override
    public List<ChildFilterValue> getChildFilterValue(String childId) {
        Criteria criteria = new Criteria();
        criteria.filterBy("childFilterValueId.childId", FilterCondition.EQUAL_TO, childId);
        // No sort is requested, so rows come back in whatever order the DAO returns them.
        return childFilterValueDAO.findBy(criteria);
    }

    @Override
    public List<ChildFilterValue> getChildFilterValue(String childId, String filterColumnName) {
        Criteria criteria = new Criteria();
        criteria.filterBy("childFilterValueId.childId", FilterCondition.EQUAL_TO, childId);
        criteria.filterBy("childFilterValueId.filterColumnName", FilterCondition.EQUAL_TO, filterColumnName);
        // Ascending chainNum gives the values of one filter column in chain order.
        criteria.sortByAscending("childFilterValueId.chainNum");
        return childFilterValueDAO.findBy(criteria);
    }
}
