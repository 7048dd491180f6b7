/*
 * Declares saving, reading and deleting the data selection criteria of an analysis. Reading needs
 * both an analysis id and a data selection id, while deleting needs only the analysis id.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services;

import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface AnalysisFilterService {

	public void saveAnalysisFilter(AnalysisDataSelectionCriteria analysisDataSelectionCriteria) throws WarrantyException;

	public AnalysisDataSelectionCriteria getAnalysisDataSelectionCriteria(String analysisId, String dataSelectionId) throws WarrantyException;

	public void deleteAnalysisDataSelectionCriteria(String analysisId) throws WarrantyException;

}
