package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterDataSelectionMemberDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * The entity serves as its own ID type, so criteria use the top-level analysisId and
 * dataSelectionId properties. Saves and deletes flush the session at once.
 */
public class AnalysisFilterDataSelectionMemberDAOImpl
        extends
        HibernateGenericDaoImpl<AnalysisFilterDataSelectionMember, AnalysisFilterDataSelectionMember>
        implements AnalysisFilterDataSelectionMemberDAO {

    /**
     * Get the analysis filter data selection members for an analysis and data selection.
     * 
     * @param analysisId
     *            The ID of the analysis instance
     * @param dataSelectionId
     *            ID of the data selection
     * 
     * @throws WarrantyException
     */
    @Override
    public List<AnalysisFilterDataSelectionMember> getAnalysisFilterDataSelectionMembers(
            String analysisId, String dataSelectionId)
            throws WarrantyException {

        Criteria criteria = new Criteria();
        criteria.filterBy("analysisId", FilterCondition.EQUAL_TO, analysisId);
        criteria.filterBy("dataSelectionId", FilterCondition.EQUAL_TO,
                dataSelectionId);

        return findBy(criteria);
    }

    /**
     * Delete the analysis filter data selection members for an analysis.
     * 
     * @param analysisId
     *            The ID of the analysis instance
     * 
     * @throws WarrantyException
     */
    @Override
    public void deleteAnalysisFilterDataSelectionMembers(String analysisId)
            throws WarrantyException {

        Criteria criteria = new Criteria();
        criteria.filterBy("analysisId", FilterCondition.EQUAL_TO, analysisId);
        // This flushes through the override below. It removes members for every data selection of
        // the analysis.
        delete(criteria);
    }
    
    @Override
    public void saveOrUpdate(AnalysisFilterDataSelectionMember t) {
        super.saveOrUpdate(t);
        // Flushing sends the write to the database now, so later queries in this session see it
        // and constraint errors show up at this call instead of at commit.
        getSessionFactory().getCurrentSession().flush();
    }
    
    
    @Override
    public void delete(AnalysisFilterDataSelectionMember t) {
        super.delete(t);
        getSessionFactory().getCurrentSession().flush();
    }
    
    @Override
    public void delete(Criteria criteria) {
        super.delete(criteria);
        getSessionFactory().getCurrentSession().flush();
    }
}
