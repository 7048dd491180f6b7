/*
 * Declares looking up analysis types by code or all together, plus saving and updating one; save
 * and update return an AnalysisType, and all four may throw WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface AnalysisTypeServiceCore {

	AnalysisType getAnalysisTypeByCode(String analysisTypeCode) throws WarrantyException;

	List<AnalysisType> getAllAnalysisTypes() throws WarrantyException;

	AnalysisType save(AnalysisType analysisType) throws WarrantyException;

	AnalysisType update(AnalysisType analysisType) throws WarrantyException;
}
