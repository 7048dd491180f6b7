package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisMessageDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessage;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisMessageService;

import java.util.List;

/**
 * Implementation of {@link AnalysisMessageService}.
 * <p>
 * All services pertaining to analysis messages are maintained by this class.
 * </p>
 * 
 */
public class AnalysisMessageServiceImpl implements AnalysisMessageService {

    /**
     * The analysis message DAO which is used to provide direct interaction
     * with the underlying objects.
     */
    private AnalysisMessageDAO analysisMessageDAO;
    
    public void setAnalysisMessageDAO(AnalysisMessageDAO analysisMessageDAO) {
        this.analysisMessageDAO = analysisMessageDAO;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<AnalysisMessage> getAnalysisMessages(final String analysisId) {
        final Criteria criteria = new Criteria();
        // The analysis id sits inside the composite id, so the property path goes through "id". A
        // null id is not checked here, unlike in the delete.
        criteria.filterBy("id.analysisId", FilterCondition.EQUAL_TO, analysisId);
        
        return analysisMessageDAO.findBy(criteria);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAnalysisMessages(final String analysisId) {
        // A null id is rejected before the delete criteria is built.
        DataValidator.validateNonNull(analysisId);
        
        final Criteria criteria = new Criteria();
        criteria.filterBy("id.analysisId", FilterCondition.EQUAL_TO, analysisId);
        
        analysisMessageDAO.delete(criteria);
    }
}
