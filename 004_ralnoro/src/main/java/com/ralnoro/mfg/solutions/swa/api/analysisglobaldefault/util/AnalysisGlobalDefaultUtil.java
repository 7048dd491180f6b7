/*
 * Builds the ordered groups of global-default variables and resolves their display labels.
 * getAnalysisGlobalDefaultAsMap flattens an AnalysisGlobalDefaultDTO into named lists;
 * availability flags are placed in front of the variables they govern. getVariableLabel and
 * getVariableColumnLabel look up localized text under a shared key prefix. If the lookup throws,
 * they fall back to the raw code.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util;

import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalysisGlobalDefaultUtil {

	private static final String ANALYSIS_GLOBAL_DEFAULT_MESSAGE_RESOURCE_PREFIX = "analysis.global.default.var.";
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisGlobalDefaultUtil.class);
	
	public static Map<String, List<AnalysisGlobalDefaultMeta>> getAnalysisGlobalDefaultAsMap(AnalysisGlobalDefaultDTO configurationDTO){
		
		// A LinkedHashMap keeps the groups in insertion order, from WARRANTY_TYPE_VARS through
		// GENERAL_CONFIGURATION_VARS, so consumers iterate them exactly as put here.
		Map<String, List<AnalysisGlobalDefaultMeta>> returnMap = new LinkedHashMap<String, List<AnalysisGlobalDefaultMeta>>();

		//
		// Order of list and map elements are important
		//
		
		returnMap.put("WARRANTY_TYPE_VARS", Arrays.asList(configurationDTO.getWarrantyDimensionVariable(), configurationDTO.getComplateSalesDataVariable()));
		
		returnMap.put("SALE_ESTIMATION_VARS", configurationDTO.getSaleEstimationVariables());
		returnMap.put("USAGE_PROFILE_VARS", configurationDTO.getUsageProfileVariables());
		returnMap.put("TIME_IN_SERVICE_VARS", configurationDTO.getTimeInServiceVariables());
		
		// Each availability flag comes directly before its own variables. If adjusted has two
		// variables and extrapolated has one, the list is [adjustedAvailable, a1, a2,
		// extrapolatedAvailable, e1].
		List<AnalysisGlobalDefaultMeta> calculationMethodVariables = new ArrayList<AnalysisGlobalDefaultMeta>();
		calculationMethodVariables.add(configurationDTO.getAdjustedCalculationMethodAvailableVariable());
		calculationMethodVariables.addAll(configurationDTO.getAdjustedCalculationMethodVariables());
		calculationMethodVariables.add(configurationDTO.getExtraploatedCalculationMethodAvailableVariable());
		calculationMethodVariables.addAll(configurationDTO.getExtraploatedCalculationMethodVariables());
		returnMap.put("CALCULATION_METHOD_VARS", calculationMethodVariables);
		
		// Same layout as the calculation-method list: the availability flag first, then the lag
		// variables.
		List<AnalysisGlobalDefaultMeta> claimSubmitLagVariables = new ArrayList<AnalysisGlobalDefaultMeta>();
		claimSubmitLagVariables.add(configurationDTO.getClaimSubmitLagAvailableVariable());
		claimSubmitLagVariables.addAll(configurationDTO.getClaimSubmitLagVariables());			
		
		returnMap.put("CLAIM_SUBMIT_LAG_VARS", claimSubmitLagVariables);
		returnMap.put("GENERAL_CONFIGURATION_VARS", configurationDTO.getGeneralConfiguationVariables());
		
		return returnMap;
	}

	/**
	 * The resource key is the prefix plus the code plus ".txt"; for code "X" it is
	 * "analysis.global.default.var.X.txt". Any exception leaves the code itself as the label.
	 */
	public static String getVariableLabel(String code, Locale locale){
		String returnStr = code;
		try {
			returnStr = RB.getStringResource(ANALYSIS_GLOBAL_DEFAULT_MESSAGE_RESOURCE_PREFIX + code + ".txt", locale);
		} catch (Exception e){
			//ignore, the message resource has probably not been made available for this variable
			logger.debug("Unable to get variable label from message resource for variable code=" + code);
		}
		return returnStr;
	}

	/**
	 * Uses the same prefix and suffix as variable labels, so a column name and a variable code
	 * with the same text resolve to the same resource.
	 */
	public static String getVariableColumnLabel(String columnName, Locale locale){
		String returnStr = columnName;
		try {
			returnStr = RB.getStringResource(ANALYSIS_GLOBAL_DEFAULT_MESSAGE_RESOURCE_PREFIX + columnName + ".txt", locale);
		} catch (Exception e){
			//ignore, the message resource has probably not been made available for this column
			logger.debug("Unable to get column name label from message resource for column name=" + columnName);
		}
		return returnStr;
	}

	/**
	 * Only null or zero length counts as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String s) {
		if ( null == s || 0 == s.length() ) {
			return true;
		}
		return false;
	}

}
