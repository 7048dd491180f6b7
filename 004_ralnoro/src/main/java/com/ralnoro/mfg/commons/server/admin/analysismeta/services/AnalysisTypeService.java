/*
 * Declares the service contract for reading and writing analysis types, looked up by code, listed
 * in full or per solution code, with every operation able to throw MfgCommonsException.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta.services;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.List;

public interface AnalysisTypeService
{
	AnalysisType getAnalysisTypeByCode(String code) throws MfgCommonsException;
	List<AnalysisType> getAllAnalysisTypes() throws MfgCommonsException;

	AnalysisType save(AnalysisType analysisType) throws MfgCommonsException;

	AnalysisType update(AnalysisType analysisType) throws MfgCommonsException;
	List<AnalysisType> getAnalysisTypesForSolution(String solutionCode) throws MfgCommonsException;
}
