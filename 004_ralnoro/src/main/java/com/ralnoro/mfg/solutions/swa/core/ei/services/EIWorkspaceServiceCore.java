package com.ralnoro.mfg.solutions.swa.core.ei.services;

import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

/**
 * Analysis service core for EI workspaces
 */
public interface EIWorkspaceServiceCore extends AnalysisServiceCore{

	/**
	 * Call the sas processing for creating additional filter criteria for EI analysis
	 * @param dataSelectionId
	 * @param analysisId
	 */
	public void createAdditionalFilterCriteriaForEI(String dataSelectionId, String analysisId) throws WarrantyException;
	
	/**
	 * Copy the analysis output from the parent analysis to the corresponding tables for new analysis.
	 * @param parentAnalysisId
	 * @param newAnalysisId
	 * @param macroParameters
	 * @throws WarrantyException
	 */
	public void copyAnalysisOutput(String parentAnalysisId, String newAnalysisId, Map<String, String> macroParameters) throws WarrantyException;

}
