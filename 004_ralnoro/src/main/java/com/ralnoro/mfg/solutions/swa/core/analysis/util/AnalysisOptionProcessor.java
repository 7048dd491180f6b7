/*
 * Rewrites one option in place: for the analysisVar option of a CLUSTER analysis type, the default
 * values become the possible values with any existing defaults appended.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.util;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public class AnalysisOptionProcessor {

	public static void processAnalysisOption(AnalysisType analysisType, AnalysisOptionDTO analysisOptionDTO) throws WarrantyException {
		// A null analysis type skips everything, but once the type code matches CLUSTER the option
		// object is dereferenced, so it must be non-null.
		if(analysisType != null && "CLUSTER".equals(analysisType.getTypeCode()) && "analysisVar".equals(analysisOptionDTO.getName())) {
			
			// Cluster analysis variables: merge default values into possible values and return them as default values.
			if (analysisOptionDTO.getPossibleValues() != null) {
				List<AnalysisOptionValue> possibleValues = analysisOptionDTO.getPossibleValues();
				List<AnalysisOptionValue> defaultValues = analysisOptionDTO.getDefaultValues(); 
				if(defaultValues != null && !defaultValues.isEmpty())
					possibleValues.addAll(defaultValues);
				// Possible values [A,B] with defaults [B] yield defaults [A,B,B], because addAll
				// keeps duplicates; null or empty defaults leave just the possible values.
				analysisOptionDTO.setDefaultValues(possibleValues);
			}
		}
	}

}
