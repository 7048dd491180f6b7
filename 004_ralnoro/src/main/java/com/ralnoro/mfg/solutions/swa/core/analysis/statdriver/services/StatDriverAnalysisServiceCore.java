/*
 * Declares the stat-driver lookups on top of the general analysis service: each takes an analysis
 * and a collection of reporting variable names and returns the matching result rows, one from the
 * output table and one from the importance list, failing with WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.statdriver.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

public interface StatDriverAnalysisServiceCore extends AnalysisServiceCore {

    AnalysisResult fetchReportingVariableTableResult(Analysis analysis, Collection<String> reportingVariables)
            throws WarrantyException;

    AnalysisResult fetchImportanceListResult(Analysis analysis, Collection<String> reportingVariables)
            throws WarrantyException;

}
