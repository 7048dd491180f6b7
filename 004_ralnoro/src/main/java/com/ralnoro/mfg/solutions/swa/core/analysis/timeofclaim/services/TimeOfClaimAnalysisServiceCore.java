/*
 * Declares the time-of-claim analysis service, which adds a single result read that export sort
 * and filter settings can shape to the shared AnalysisServiceCore operations.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.timeofclaim.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface TimeOfClaimAnalysisServiceCore extends AnalysisServiceCore {


	AnalysisResult fetchAnalysisResults(Analysis analysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;

}
