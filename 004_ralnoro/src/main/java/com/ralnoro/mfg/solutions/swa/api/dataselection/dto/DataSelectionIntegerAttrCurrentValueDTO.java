/*
 * Holds the operator of an integer attribute filter. validateValues reports a null operator, or
 * one outside the accepted set, by appending an error code to the caller's list, and checks
 * nothing else.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

public class DataSelectionIntegerAttrCurrentValueDTO extends DataSelectionCurrentValueDTO  implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            integerOperator;

    public String getIntegerOperator() {
        return integerOperator;
    }

    public void setIntegerOperator(String integerOperator) {
        this.integerOperator = integerOperator;
    }

    @Override
    public String toString() {
        return "DataSelectionIntegerAttrCurrentValueDTO [integerOperator=" + integerOperator + "]";
    }

    @Override
    public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList,
            InputFieldType inputFieldType) {
	
		// Only one operator code is ever added: null gets the missing-operator code, and only a
		// non-null value reaches isValidOperator through the else branch.
		if(integerOperator == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		}
		else if(!isValidOperator()){
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
		}
    }
	
	/**
	 * Returns true only when integerOperator equals the value of BETWEEN, GE, LE or EQ. The match
	 * is case-sensitive with no trimming, so surrounding spaces make it fail.
	 */
	private boolean isValidOperator(){
		boolean isValidOperator = false;
		if(integerOperator != null && (integerOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue())	
				|| integerOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.GE.getValue())
				|| integerOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.LE.getValue())
                || integerOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EQ.getValue()))) {
            isValidOperator = true;
        }
		return isValidOperator;
	}
}
