package com.ralnoro.mfg.commons.server.analysis;

import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

/**
 * Class AnalysisParamDaoImpl
 * DAO Implementation class for AnalysisParam. Implements the methods defined in  AnalysisParamDao
 * for analysis params
 */
public class AnalysisParamDaoImpl extends
		HibernateGenericDaoImpl<AnalysisParam, Integer> implements AnalysisParamDao {

}
