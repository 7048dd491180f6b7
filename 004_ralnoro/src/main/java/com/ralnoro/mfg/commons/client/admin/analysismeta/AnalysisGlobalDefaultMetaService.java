/*
 * Declares reads and writes of solution-wide defaults for analysis parameters. Each default is
 * keyed by solution code and parameter code, held in AnalysisGlobalDefaultMetaIdentifier. Lookups
 * narrow from a whole solution to one group to one parameter. Every save, update and delete comes
 * in a single-object form and a list form.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;

import java.util.List;

/**
 * Reads and maintains the solution-wide default values of analysis parameters.
 */
public interface AnalysisGlobalDefaultMetaService {
	List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode);

	/**
	 * groupCode is compared with AnalysisGlobalDefaultMeta.getGroupCode, which is a field outside
	 * the key.
	 */
	List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode, String groupCode);

	/**
	 * solutionCode and paramCode together form the identifier, so the result is a single default,
	 * not a list.
	 */
	AnalysisGlobalDefaultMeta getAnalysisGlobalDefaultMetaFor(String solutionCode, String paramCode);

	AnalysisGlobalDefaultMeta saveAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta);

	/**
	 * The list forms of save, update and delete return a list of the same element type they are
	 * given.
	 */
	List<AnalysisGlobalDefaultMeta> saveAnalysisGlobalDefaultMetas(List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas);

	AnalysisGlobalDefaultMeta updateAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta);

	List<AnalysisGlobalDefaultMeta> updateAnalysisGlobalDefaultMetas(List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas);

	AnalysisGlobalDefaultMeta deleteAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta);

	List<AnalysisGlobalDefaultMeta> deleteAnalysisGlobalDefaultMetas(List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas);

}
