package com.ralnoro.mfg.solutions.swa.core.analysis.services;

import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessage;

import java.util.List;

/**
 * The Interface AnalysisMessageService.
 */
public interface AnalysisMessageService {
	
	/**
	 * Gets the analysis messages.
	 * 
	 * @return the analysis messages
	 */
	public List<AnalysisMessage> getAnalysisMessages(String analysisId);

	/**
	 * Counterpart of getAnalysisMessages: removes the messages kept for the given analysis id.
	 */
	public void deleteAnalysisMessages(String analysisId);

}
