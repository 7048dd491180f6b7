/*
 * Converts between the API's analysis DTOs and the commons Analysis/AnalysisParam domain objects.
 * getAnalysisFromDTO copies the descriptor and data-selection fields, fixes the solution code to
 * "WRNA", and turns each option into a parameter. Option values are stored as one comma-joined
 * string. getAnalysisOptionFromAnalysisParam splits that string back into separate values.
 */
package com.ralnoro.mfg.solutions.swa.api.common;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DTOUtil {

	/**
	 * The type code from the DTO is paired with the fixed solution code "WRNA".
	 */
	public static AnalysisType getAnalysisTypeFromDTO(AnalysisTypeDTO dtoType) {
		
		return new AnalysisType(dtoType.getTypeCode(), "WRNA");
	}

	public static Analysis getAnalysisFromDTO(AnalysisDTO analysisDTO) {
		
		// A null DTO is rejected with IllegalArgumentException instead of returning null.
		if (analysisDTO != null) {
			Analysis analysis = new Analysis();
			analysis.setAnalysisTemplateId(analysisDTO.getAnalysisTemplateId());
			analysis.setId(analysisDTO.getAnalysisDescriptor().getId());
			analysis.setSolutionCode("WRNA");
			analysis.setParentId(analysisDTO.getAnalysisDescriptor().getParentId());
			analysis.setDataSelectionId(analysisDTO.getDataSelectionDescriptorDTO().getDataSelectionId());
			analysis.setDataSelectionTypeCode(analysisDTO.getDataSelectionDescriptorDTO().getDataSelectionType());
			analysis.setName(analysisDTO.getAnalysisDescriptor().getName());
			analysis.setDescription(analysisDTO.getAnalysisDescriptor().getDescription());
			analysis.setAnalysisTypeCode(analysisDTO.getAnalysisDescriptor().getType());
			analysis.setAnalysisTemplateId(analysisDTO.getAnalysisTemplateId());
			analysis.setBatchSettingCode(analysisDTO.getBatchSettingCode());
			analysis.setSubsetGroupName(analysisDTO.getAnalysisDescriptor().getSubsetGroupName());

			// Each parameter is tagged with the descriptor's id as its analysis id. The parameters
			// go into a HashSet, so their order is not kept.
			Set<AnalysisParam> analysisParams = new HashSet<AnalysisParam>();
			for (AnalysisOptionDTO ao : analysisDTO.getAnalysisOptions()) {
				
				AnalysisParam param = getAnalysisOptionFromDTO(analysisDTO.getAnalysisDescriptor().getId(),ao);
				analysisParams.add(param);
			}
			analysis.setAnalyisParameters(analysisParams);  
			
			return analysis;
		} else {
			throw new IllegalArgumentException("NULL is not valid argument for DTOUtil.getAnalysisFromDTO(AnalysisDTO)");
		}
	}

	/**
	 * Only the option's id and current values reach the parameter; the name is passed along but
	 * never set on it.
	 */
	public static AnalysisParam getAnalysisOptionFromDTO(final String analysisId, final AnalysisOptionDTO analysisOption) {

		Collection<AnalysisOptionValue> currentValues  = analysisOption.getCurrentValues();
		return getAnalysisParamFromAnalysisOption(analysisId, analysisOption.getId(), analysisOption.getName(), currentValues);
	}

	private static AnalysisParam getAnalysisParamFromAnalysisOption(final String analysisId, final String id,
			final String name, final Collection<AnalysisOptionValue> currentValues) {

		AnalysisParam analysisParam = new AnalysisParam();
			analysisParam.setAnalysisId(analysisId);
			analysisParam.setParamCode(id);
			analysisParam.setParamValue(getValueString(currentValues));
		return analysisParam;
	}

	/**
	 * Joins the actual values with commas and no spaces: values "a" and "b" give "a,b". A null
	 * collection gives "".
	 */
	private static String getValueString(final Collection<AnalysisOptionValue> currentValues) {
		
		StringBuffer values = new StringBuffer("");
		boolean firstValue = true;
		if ( currentValues != null ) {
			for (AnalysisOptionValue analysisOptionValue : currentValues) {
				// The firstValue flag keeps a separator from being written before the first value.
				if ( firstValue) {
					values.append(analysisOptionValue.getActualValue());
					firstValue = false;
				} else {
					values.append(",");
					values.append(analysisOptionValue.getActualValue());
				}
			}
		}
		return values.toString();
	}

	/**
	 * Reverses getValueString: "a,b" yields two options, "a" and "b". Each split piece is used as
	 * both the actual and the display value. A null parameter value yields an empty list.
	 */
	public static List<AnalysisOptionValue> getAnalysisOptionFromAnalysisParam(final AnalysisOptionDTO analysisOptionDTO,
			final AnalysisParam analysisParam) {
		List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();
		if ( analysisParam.getParamValue() != null ) {
			String[] valueString = analysisParam.getParamValue().split(",");
			for (String value : valueString) {
				AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
				analysisOptionValue.setActualValue(value);
				analysisOptionValue.setDisplayValue(value);
				analysisOptionValues.add(analysisOptionValue);
			}
		}		
		
		return analysisOptionValues;
	}
}
