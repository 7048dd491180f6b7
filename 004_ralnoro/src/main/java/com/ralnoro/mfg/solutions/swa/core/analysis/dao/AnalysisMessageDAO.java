package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessage;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessageId;

/**
 * AnalysisMessageDAO - This Interface holds the abstract methods for operations on AnalysisMessage entities.
 *
 */
public interface AnalysisMessageDAO extends GenericDao<AnalysisMessage,AnalysisMessageId>{

}
