/*
 * Checks every default value in an analysis global default DTO against the rule that its variable
 * code maps to in AnalysisGlobalDefaultVar, and stops at the first bad value with an
 * IllegalArgumentException. validateConfiguration walks the DTO's groups in a fixed order. Each
 * group method looks up each variable's rule by code and hands it to validateVariable, which
 * either matches a fixed list of allowed values or passes a dynamic validation code on to
 * validate. Three groups are gated by an "available" flag variable: when the flag reads TRUE, each
 * variable in the group follows its own rule, and otherwise each must be null or blank. Sale
 * estimation values are gated by warranty type instead.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultValidationService;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util.AnalysisGlobalDefaultConst.AnalysisGlobalDefaultVar;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util.AnalysisGlobalDefaultConst.WarrantyType;

import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call works only from its argument and the rule map fetched inside the
 * call.
 */
public class AdminAnalysisGlobalDefaultValidationServiceImpl implements AdminAnalysisGlobalDefaultValidationService {



    @Override
    public void validateConfiguration(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO) {
        // Rules are keyed by the code from getId().getCode(). A code absent from this map gives a
        // null rule, and validateVariable then fails with a NullPointerException.
        Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap =
                AnalysisGlobalDefaultVar.getAnalysisGlobalDefaultVarMap();
        // The sale estimation check below branches on this type.
        WarrantyType warrantyType = WarrantyType.getWarrantyTypeFor(analysisGlobalDefaultDTO.getWarrantyType());
        AnalysisGlobalDefaultMeta complateSalesDataVariable = analysisGlobalDefaultDTO.getComplateSalesDataVariable();
        // The complete sales data and warranty dimension variables are single values, checked
        // straight against their own rules with no gating.
        validateVariable(analysisGlobalDefaultVarMap.get(complateSalesDataVariable.getId().getCode()), complateSalesDataVariable.getDefaultValue());
        AnalysisGlobalDefaultMeta warrantyDimensionVariable = analysisGlobalDefaultDTO.getWarrantyDimensionVariable();
        validateVariable(analysisGlobalDefaultVarMap.get(warrantyDimensionVariable.getId().getCode()), warrantyDimensionVariable.getDefaultValue());
        // The order of these calls only decides which failure is reported first, since the walk
        // stops at the first one.
        validateSaleEstimationVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        validateUsageProfileVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        validateTimeInServiceVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        // Each available flag is checked against its own rule before the group it gates, so a flag
        // that breaks its rule fails before its group is read.
        AnalysisGlobalDefaultMeta adjustedCalculationMethodAvailableVariable =
                analysisGlobalDefaultDTO.getAdjustedCalculationMethodAvailableVariable();
        validateVariable(analysisGlobalDefaultVarMap.get(adjustedCalculationMethodAvailableVariable.getId().getCode())
                , adjustedCalculationMethodAvailableVariable.getDefaultValue());
        validateAdjustedCalculationMethodVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        AnalysisGlobalDefaultMeta extraploatedCalculationMethodAvailableVariable =
                analysisGlobalDefaultDTO.getExtraploatedCalculationMethodAvailableVariable();
        validateVariable(analysisGlobalDefaultVarMap.get(extraploatedCalculationMethodAvailableVariable.getId().getCode()),
                extraploatedCalculationMethodAvailableVariable.getDefaultValue());
        validateExtrapolatedCalculationMethodVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        AnalysisGlobalDefaultMeta claimSubmitLagAvailableVariable =
                analysisGlobalDefaultDTO.getClaimSubmitLagAvailableVariable();
        validateVariable(analysisGlobalDefaultVarMap.get(claimSubmitLagAvailableVariable.getId().getCode())
                , claimSubmitLagAvailableVariable.getDefaultValue());
        validateClaimSubmitLagVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
        // General configuration variables come last and are checked without any gating.
        validateGeneralConfigurationVariables(analysisGlobalDefaultDTO, warrantyType, analysisGlobalDefaultVarMap);
    }

    /**
     * Any warranty type other than the two named below sends each value to its own rule. An empty
     * list passes with nothing checked.
     */
    private void validateSaleEstimationVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> saleEstimationVariables= analysisGlobalDefaultDTO.getSaleEstimationVariables();
        for (AnalysisGlobalDefaultMeta saleEstimationVariable : saleEstimationVariables) {
            //For WARRANTY_TYPE_1 or WARRANTY_TYPE_2 the sale estimation values should be null or blank
            if(warrantyType.equals(WarrantyType.WARRANTY_TYPE_1) || warrantyType.equals(WarrantyType.WARRANTY_TYPE_2)){
                // The fixed NULL_OR_BLANK rule is applied directly, so the rule the variable's
                // code maps to is not consulted.
                validate("NULL_OR_BLANK", saleEstimationVariable.getDefaultValue());
            }else {
                validateVariable(analysisGlobalDefaultVarMap.get(saleEstimationVariable.getId().getCode()),
                        saleEstimationVariable.getDefaultValue());
            }
        }
    }

    /**
     * Usage profile values are checked against their own rules whatever the warranty type.
     */
    private void validateUsageProfileVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> usageProfileVariables= analysisGlobalDefaultDTO.getUsageProfileVariables();
        for (AnalysisGlobalDefaultMeta usageProfileVariable : usageProfileVariables) {
            validateVariable(analysisGlobalDefaultVarMap.get(usageProfileVariable.getId().getCode()),
                        usageProfileVariable.getDefaultValue());
        }
     }

    /**
     * Time in service values are likewise checked against their own rules with no gating.
     */
    private void validateTimeInServiceVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                                   WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> timeInServiceVariables= analysisGlobalDefaultDTO.getTimeInServiceVariables();
        for (AnalysisGlobalDefaultMeta timeInServiceVariable : timeInServiceVariables) {
            validateVariable(analysisGlobalDefaultVarMap.get(timeInServiceVariable.getId().getCode()),
                    timeInServiceVariable.getDefaultValue());
        }
    }

    /**
     * The available flag is read once before the loop but tested for each variable. With an empty
     * variable list, the flag's value is never tested.
     */
    private void validateAdjustedCalculationMethodVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                                 WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> adjustedCalculationMethodVariables= analysisGlobalDefaultDTO.getAdjustedCalculationMethodVariables();
        AnalysisGlobalDefaultMeta adjustedCalculationMethodAvailableVariable= analysisGlobalDefaultDTO.getAdjustedCalculationMethodAvailableVariable();
        for (AnalysisGlobalDefaultMeta adjustedCalculationMethodVariable : adjustedCalculationMethodVariables) {
            // Only the text TRUE, in any letter case, turns checking on. For example, "true" sends
            // each variable to its own rule, while "FALSE", "yes" or an empty string require each
            // value to be null or blank. A null flag value throws a NullPointerException here.
            if(adjustedCalculationMethodAvailableVariable.getDefaultValue().equalsIgnoreCase("TRUE")) {
                validateVariable(analysisGlobalDefaultVarMap.get(adjustedCalculationMethodVariable.getId().getCode()),
                        adjustedCalculationMethodVariable.getDefaultValue());
            } else {
                // With the flag off, the map is not looked up, so this variable's code need not be
                // in the map at all.
                validate("NULL_OR_BLANK", adjustedCalculationMethodVariable.getDefaultValue());
            }
        }
    }

    /**
     * Uses the same gating as the adjusted calculation method group, driven by the extrapolated
     * method's available flag.
     */
    private void validateExtrapolatedCalculationMethodVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                                                WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> extraploatedCalculationMethodVariables= analysisGlobalDefaultDTO.getExtraploatedCalculationMethodVariables();
        AnalysisGlobalDefaultMeta extraploatedCalculationMethodAvailableVariable= analysisGlobalDefaultDTO.getExtraploatedCalculationMethodAvailableVariable();
        for (AnalysisGlobalDefaultMeta extraploatedCalculationMethodVariable : extraploatedCalculationMethodVariables) {
            if(extraploatedCalculationMethodAvailableVariable.getDefaultValue().equalsIgnoreCase("TRUE")) {
                validateVariable(analysisGlobalDefaultVarMap.get(extraploatedCalculationMethodVariable.getId().getCode()),
                        extraploatedCalculationMethodVariable.getDefaultValue());
            } else {
                validate("NULL_OR_BLANK",extraploatedCalculationMethodVariable.getDefaultValue());
            }
        }
    }


    /**
     * Uses the same gating again, driven by the claim submit lag available flag.
     */
    private void validateClaimSubmitLagVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                                                WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> claimSubmitLagVariables= analysisGlobalDefaultDTO.getClaimSubmitLagVariables();
        AnalysisGlobalDefaultMeta claimSubmitLagAvailableVariable= analysisGlobalDefaultDTO.getClaimSubmitLagAvailableVariable();
        for (AnalysisGlobalDefaultMeta claimSubmitLagVariable : claimSubmitLagVariables) {
            if(claimSubmitLagAvailableVariable.getDefaultValue().equalsIgnoreCase("TRUE")) {
                validateVariable(analysisGlobalDefaultVarMap.get(claimSubmitLagVariable.getId().getCode()),
                        claimSubmitLagVariable.getDefaultValue());
            } else {
                validate("NULL_OR_BLANK",claimSubmitLagVariable.getDefaultValue());
            }
        }
    }


    /**
     * Applies each general configuration variable's own rule, with no gating.
     */
    private void validateGeneralConfigurationVariables(AnalysisGlobalDefaultDTO analysisGlobalDefaultDTO,
                                                 WarrantyType warrantyType, Map<String, AnalysisGlobalDefaultVar> analysisGlobalDefaultVarMap){
        List<AnalysisGlobalDefaultMeta> generalConfiguationVariables= analysisGlobalDefaultDTO.getGeneralConfiguationVariables();
        for (AnalysisGlobalDefaultMeta generalConfiguationVariable : generalConfiguationVariables) {
            validateVariable(analysisGlobalDefaultVarMap.get(generalConfiguationVariable.getId().getCode()),
                    generalConfiguationVariable.getDefaultValue());
        }
    }



    /**
     * Fixed possible values take priority: when the rule has them, the value must be in that
     * collection, and any dynamic validation code is ignored. A rule with neither lets every value
     * through.
     */
    private void validateVariable(AnalysisGlobalDefaultVar analysisGlobalDefaultVar, String value) {
        if (analysisGlobalDefaultVar.isHasFixedPosibleValues()) {
            if (analysisGlobalDefaultVar.getFixedPossibleValues().contains(value)) {
                //valid value
            } else {
                //invalid value
                throw new IllegalArgumentException("Value is not one of the allowed values: " + value);
            }
        } else if (analysisGlobalDefaultVar.getDynamicValidationCode() != null) {
            // The dynamic code is matched against the validation type names handled in validate.
            validate(analysisGlobalDefaultVar.getDynamicValidationCode(), value);
        }
    }

    /**
     * Compares the type name ignoring case and returns on the first match. A type that matches
     * none of the names below lets the value through unchecked.
     */
    private void validate(String validationType, String value) {
        // Free-entry values and sale lag profile columns are accepted as they are.
        if ("ANY_USER_ENTER_VALUE".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("SALE_LAG_PROFILE_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("POSITIVE_INTEGER".equalsIgnoreCase(validationType)) {
            // Integer.parseInt throws NumberFormatException for null, blank, decimal or
            // out-of-range text. So "12" passes, "0" and "-3" fail the check below, and "1.5"
            // fails in the parse.
            int number = Integer.parseInt(value);
            if (number <= 0) {
                throw new IllegalArgumentException("Value must be a positive integer: " + value);
            }
            return;
        }
        // column types are not checked further
        if ("USAGE_PROFILE_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("PRODUCT_FACT_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("EVENT_FACT_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("PRODUCT_AND_EVENT_FACT_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        if ("ANY_COLUMN".equalsIgnoreCase(validationType)) {
            return;
        }
        // Both ends are inclusive: "0" and "100" pass, while "101" and "-1" fail. Non-integer text
        // fails in parseInt.
        if ("ANY_INTEGER_0_TO_100".equalsIgnoreCase(validationType)) {
            int number = Integer.parseInt(value);
            if (number < 0 || number > 100) {
                throw new IllegalArgumentException("Value must be an integer from 0 to 100: " + value);
            }
            return;
        }
        if ("NULL_OR_BLANK".equalsIgnoreCase(validationType)) {
            // The value is trimmed first, so whitespace-only text counts as blank. For example, "
            // " passes while "x" throws.
            if(value==null || value.trim().length()==0){
                return;
            }else{
                throw new IllegalArgumentException("Value must be null or blank: " + value);
            }
        }
    }




}
