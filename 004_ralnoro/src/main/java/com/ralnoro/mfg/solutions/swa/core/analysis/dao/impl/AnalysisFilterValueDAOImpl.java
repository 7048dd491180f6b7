package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Criteria paths reach analysisId, dataSelectionId, filterColumnName and chainNumNo through the
 * composite analysisFilterValueId property. Saves and deletes flush the session at once.
 */
public class AnalysisFilterValueDAOImpl extends
		HibernateGenericDaoImpl<AnalysisFilterValue, AnalysisFilterValueId> implements AnalysisFilterValueDAO{
	
    
	/**
     * Get the analysis filter values for an analysis and data selection.
     *
     * @param analysisId -                 The ID of the analysis instance
     *
     * @param dataSelectionId ID of the data selection
     *
     * @throws WarrantyException
     */
    @Override
    public List<AnalysisFilterValue> getAnalysisFilterValue(String analysisId, String dataSelectionId) throws WarrantyException
    {
        // No ordering is requested here, so row order is left to the database. Use
        // getAnalysisFilterValues when chain order matters.
        Criteria criteria = new Criteria();
        criteria.filterBy("analysisFilterValueId.analysisId",
                FilterCondition.EQUAL_TO,  analysisId);
        criteria.filterBy("analysisFilterValueId.dataSelectionId",
                FilterCondition.EQUAL_TO,  dataSelectionId);
        return findBy(criteria);
    }

    /**
     * Get the analysis filter values of one filter column for an analysis and data selection,
     * sorted ascending by chain number.
     *
     * @param analysisId -                 The ID of the analysis instance
     *
     * @param dataSelectionId ID of the data selection
     *
     * @param filterColumnName - name of the filter column
     *
     * @throws WarrantyException
     */
    @Override
    public List<AnalysisFilterValue> getAnalysisFilterValues(String analysisId, String dataSelectionId,  String filterColumnName) throws WarrantyException
    {
        Criteria criteria = new Criteria();
        criteria.filterBy("analysisFilterValueId.analysisId",
                FilterCondition.EQUAL_TO,  analysisId);
        criteria.filterBy("analysisFilterValueId.dataSelectionId",
                FilterCondition.EQUAL_TO,  dataSelectionId);
        criteria.filterBy("analysisFilterValueId.filterColumnName",
                FilterCondition.EQUAL_TO,  filterColumnName);
        // Callers get one column's values in chain-number order. Without this sort, the order is
        // whatever the database returns.
        criteria.sortByAscending("analysisFilterValueId.chainNumNo");
        return findBy(criteria);
    }
    
    /**
     * Delete the analysis filter values for an analysis.
     * 
     * @param analysisId
     *            The ID of the analysis instance
     * 
     * @throws WarrantyException
     */
    @Override
    public void deleteAnalysisFilterValues(String analysisId)
            throws WarrantyException {

        Criteria criteria = new Criteria();
        criteria.filterBy("analysisFilterValueId.analysisId", FilterCondition.EQUAL_TO, analysisId);
        // Removes the values of all columns and data selections of the analysis, flushed through
        // the override below.
        delete(criteria);
    }
	
    @Override
    public void saveOrUpdate(AnalysisFilterValue t) {
        super.saveOrUpdate(t);
        // Flushing here raises constraint errors at this call rather than at commit.
        getSessionFactory().getCurrentSession().flush();
    }
    
    
    @Override
    public void delete(AnalysisFilterValue t) {
        super.delete(t);
        getSessionFactory().getCurrentSession().flush();
    }
    
    @Override
    public void delete(Criteria criteria) {
        super.delete(criteria);
        getSessionFactory().getCurrentSession().flush();
    }
}
