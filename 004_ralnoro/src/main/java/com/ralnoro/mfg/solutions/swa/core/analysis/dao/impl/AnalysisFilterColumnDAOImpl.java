package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterColumnDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Each save and delete flushes the current Hibernate session at once. Pending SQL then reaches the
 * database before the method returns, and later queries in the same session see it.
 */
public class AnalysisFilterColumnDAOImpl
        extends HibernateGenericDaoImpl<AnalysisFilterColumn, AnalysisFilterColumn> implements
        AnalysisFilterColumnDAO {

	/**
	 * This method is used to get the analysis filter columns for an analysis and data selection.
	 *
	 * @param dataSelectionId
	 * 				ID of the data selection
	 * @param analysisId -                 The ID of the analysis instance
	 */
    @Override
    public List<AnalysisFilterColumn> getAnalysisFilterColumns(
            String dataSelectionId, String analysisId)
            throws WarrantyException {
        Criteria criteria = new Criteria();
        criteria.filterBy("analysisId", FilterCondition.EQUAL_TO,
                analysisId);
        criteria.filterBy("dataSelectionId", FilterCondition.EQUAL_TO,
                dataSelectionId);
        return findBy(criteria);
    }
    
    @Override
    public void saveOrUpdate(AnalysisFilterColumn t) {
        super.saveOrUpdate(t);
        // Flushing here raises constraint errors at this call rather than at commit.
        getSessionFactory().getCurrentSession().flush();
    }


    /**
     * Delete the analysis filter columns for an analysis.
     * 
     * @param analysisId
     *            The ID of the analysis instance
     */
    @Override
    public void deleteAnalysisFilterColumns(final String analysisId) {

        DataValidator.validateNonNull(analysisId);

        final Criteria criteria = new Criteria();
        criteria.filterBy("analysisId", FilterCondition.EQUAL_TO, analysisId);
        // This dispatches to the flushing delete(Criteria) override below, so the rows are gone
        // from the database on return.
        delete(criteria);
    }
    
    @Override
    public void delete(AnalysisFilterColumn t) {
    	super.delete(t);
        getSessionFactory().getCurrentSession().flush();
    }
    
    @Override
    public void delete(Criteria criteria) {
    	super.delete(criteria);
        getSessionFactory().getCurrentSession().flush();
    }
}
