/*
 * Fetches analysis types from AnalysisTypeServiceCore and converts each one into an
 * AnalysisTypeDTO through AnalysisClientUtil. The list-returning methods sort the DTOs by their
 * natural ordering, and the boolean overload builds on that sorted list, keeping only standard
 * analyses when EI analyses are to be left out. analysisTypeServiceCore must be set before any
 * lookup.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.services.impl;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisTypeServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class AnalysisTypeServiceClientImpl is responsible for getting the Analysis Types.
 *
 */
public class AnalysisTypeServiceClientImpl implements AnalysisTypeServiceClient {
	
	private AnalysisTypeServiceCore analysisTypeServiceCore;

	/**
	 *@return the analysisTypeServiceCore
	 */
	public AnalysisTypeServiceCore getAnalysisTypeServiceCore() {
		return analysisTypeServiceCore;
	}

	/**
	 *@param analysisTypeServiceCore the analysisTypeServiceCore to set
	 */
	public void setAnalysisTypeServiceCore(
			AnalysisTypeServiceCore analysisTypeServiceCore) {
		this.analysisTypeServiceCore = analysisTypeServiceCore;
	}

	@Override
	public AnalysisTypeDTO getAnalysisTypeByCode(String analysisTypeCode) throws WarrantyException {
		// A WarrantyException from the core lookup passes straight to the caller.
		AnalysisType analysisType = analysisTypeServiceCore.getAnalysisTypeByCode(analysisTypeCode);
		return AnalysisClientUtil.getAnalysisTypeDTOFromAnalysisType(analysisType);
	}

	@Override
	public List<AnalysisTypeDTO> getAllAnalysisTypes() throws WarrantyException{
		List<AnalysisType> allAnalysisTypes = analysisTypeServiceCore.getAllAnalysisTypes();
		return getAnalysisTypeDTOs(allAnalysisTypes);
	}

	/**
	 * Returns a new, non-null list in every case: empty when the core gives null or nothing,
	 * otherwise one DTO per input in sorted order.
	 */
	private List<AnalysisTypeDTO> getAnalysisTypeDTOs(
			List<AnalysisType> analysisTypes) {
		List<AnalysisTypeDTO> analysisTypeDTOs = new ArrayList<AnalysisTypeDTO>();
		if( analysisTypes != null && analysisTypes.size() > 0 ){
			for( AnalysisType analysisType : analysisTypes ){
				analysisTypeDTOs.add(AnalysisClientUtil.getAnalysisTypeDTOFromAnalysisType(analysisType));
			}
			// Sorting relies on AnalysisTypeDTO's natural ordering via Collections.sort.
			Collections.sort(analysisTypeDTOs);
		}
		return analysisTypeDTOs;
	}
	
	@Override
	public List<AnalysisTypeDTO> getAllAnalysisTypes(boolean includeEIAnalyses) throws WarrantyException{
		List<AnalysisTypeDTO> allAnalysisTypes = getAllAnalysisTypes();
		// With includeEIAnalyses true the full sorted list is returned unchanged; otherwise a new
		// list keeps only DTOs whose isStandardAnalysis is true, in the same sorted order.
		if( allAnalysisTypes != null && !includeEIAnalyses ){
			List<AnalysisTypeDTO> analysisTypesWithoutEI = new ArrayList<AnalysisTypeDTO>();
			for( AnalysisTypeDTO analysisTypeDTO : allAnalysisTypes  ){
				if( analysisTypeDTO.isStandardAnalysis() ){
					analysisTypesWithoutEI.add(analysisTypeDTO);
				}
			}
			return analysisTypesWithoutEI;
		}
		return allAnalysisTypes;
	}
	

}
