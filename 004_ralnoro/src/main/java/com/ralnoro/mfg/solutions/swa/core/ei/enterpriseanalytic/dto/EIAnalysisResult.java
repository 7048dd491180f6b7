/*
 * Pairs an AnalysisResult with its Analysis so both can be returned as one value. The two fields
 * are set only in the constructor and expose getters but no setters.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;

public class EIAnalysisResult {

	private AnalysisResult analysisResult;
	private Analysis analysis;
	


	public EIAnalysisResult(AnalysisResult analysisResult, Analysis analysis) {
		super();
		this.analysisResult = analysisResult;
		this.analysis = analysis;
	}



	public AnalysisResult getAnalysisResult() {
		return analysisResult;
	}



	public Analysis getAnalysis() {
		return analysis;
	}
	
	
	
	
}
