/*
 * Defines the operations on analyses: save, remove by object, name or id, look up in several ways,
 * read parameters, copy and run.
 */
package com.ralnoro.mfg.commons.client.analysis;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Saves, finds, copies, removes and runs analyses.
 */
public interface AnalysisService {
	void saveAnalysis(Analysis analysis) throws MfgCommonsException;

	void removeAnalysis(Analysis analysis) throws MfgCommonsException;

	void removeAnalysisByName(String name) throws MfgCommonsException;

	void removeAnalysisById(String analysisId) throws MfgCommonsException;

	Analysis[] getAllAnalyses() throws MfgCommonsException;

	/**
	 * Filters by parameter code/value pairs. Unlike most methods here, it declares no checked
	 * MfgCommonsException.
	 */
	Analysis[] getAllAnalyses(Map<String, String> analysisParameterCriteriaMap);

	Analysis[] getAllAnalysesByAnalysisTypeCode(String typeCode) throws MfgCommonsException;

	Analysis getAnalysisByName(String name) throws MfgCommonsException;

	Analysis getAnalysisById(String id) throws MfgCommonsException;

	AnalysisParam[] getAnalysisParams(Analysis analysis) throws MfgCommonsException;

	AnalysisParam[] getAnalysisParamsById(String analysisId) throws MfgCommonsException;

	void runAnalysis(String analysisId) throws MfgCommonsException;

	/**
	 * Takes both the new id and the new name from the caller instead of generating them.
	 */
	Analysis copyAnalysis(Analysis analysis, String newKeyId, String newName) throws MfgCommonsException;

	/**
	 * Returns a List and declares no checked exception, unlike the array-returning lookups.
	 */
	List<Analysis> getAnalysisByDataSelection(String dataSelectionId);

	/**
	 * Results are keyed by analysis id.
	 */
	Map<String, Analysis> getAnalysisByIds(Collection<String> analysisIds) throws MfgCommonsException;

}
