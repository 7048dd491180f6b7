package com.ralnoro.mfg.commons.server.analysis;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

import java.util.Map;
import java.util.Set;

/**
 * Interface AnalysisDao
 * DAO interface for Analysis. Defines all the methods that can be performed on Analysis
 */
public interface AnalysisDao extends GenericDao<Analysis, String> {
	/**
	 * Returns analyses matching every parameter code/value pair; a null or empty map gives an
	 * empty set.
	 */
	public Set<Analysis> getAllAnalyses(Map<String, String> analysisParameterCriteriaMap);
}
