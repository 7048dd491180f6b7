/*
 * Declares deletion of an analysis's override-axis parameters, given its id.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services;

public interface AnalysisInstanceParamService {

	public void deleteOverrideAxisAnalysisParams(String analysisId);
}
