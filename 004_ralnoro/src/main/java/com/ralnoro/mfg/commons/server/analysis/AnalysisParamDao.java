package com.ralnoro.mfg.commons.server.analysis;

import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

/**
 * Interface AnalysisParamDao
 * DAO interface for AnalysisParam. Defines all the methods that can be performed on AnalysisParams
 */
public interface AnalysisParamDao extends GenericDao<AnalysisParam, Integer> {
}
