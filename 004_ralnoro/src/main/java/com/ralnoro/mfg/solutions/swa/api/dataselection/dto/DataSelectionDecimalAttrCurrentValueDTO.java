/*
 * Holds the operator of a decimal attribute filter. Its validateValues checks only that operator,
 * adding a missing-operator code when it is null or an invalid-operator code when it is not one of
 * the accepted values.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

public class DataSelectionDecimalAttrCurrentValueDTO extends DataSelectionCurrentValueDTO  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String             decimalOperator;

    public String getDecimalOperator() {
        return decimalOperator;
    }

    public void setDecimalOperator(String decimalOperator) {
        this.decimalOperator = decimalOperator;
    }

    @Override
    public String toString() {
        return "DataSelectionDecimalAttrCurrentValueDTO [decimalOperator=" + decimalOperator + "]";
    }

    @Override
    public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList,
            InputFieldType inputFieldType) {
	
		// The two codes are exclusive: a null operator gets only the missing code, because
		// isValidOperator is reached only through the else branch.
		if(decimalOperator == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		}
		else if(!isValidOperator()){
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
		}
    }
	
	/**
	 * Accepts exactly the BETWEEN, GE, LE and EQ operator values. Its own null check returns false
	 * for null, though validateValues never calls it with null.
	 */
	private boolean isValidOperator(){
		boolean isValidOperator = false;
		if(decimalOperator != null && (decimalOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue())
				|| decimalOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.GE.getValue())
                || decimalOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.LE.getValue())
                || decimalOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EQ.getValue())))
        {
			isValidOperator = true;
		}
		return isValidOperator;
	}
}
