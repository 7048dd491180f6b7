/*
 * Declares the exposure analysis service, which adds to the shared analysis service contract one
 * read of exposure results filtered and sorted by export settings.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.exposure.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface ExposureAnalysisServiceCore extends AnalysisServiceCore {

    AnalysisResult fetchAnalysisResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)  throws WarrantyException;
}
