package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

/**
 * This Interface holds the abstract methods for operations on AnalysisParam entities.
 *
 */
public interface AnalysisInstanceParamDAO extends GenericDao<AnalysisParam,String>{

}
