/*
 * Holds the operator of a date attribute filter and validates a filter's values, appending error
 * codes to the caller's list rather than throwing. The operator check and the from/to range check
 * run independently, so one call can add both an operator error and range errors.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Current value of a date attribute filter. Validation checks the operator and, for input that is
 * not a single value or has the BETWEEN operator, a from/to pair parsed as integers.
 */
public class DataSelectionDateAttrCurrentValueDTO extends DataSelectionCurrentValueDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read by validateValues for the operator check, and also to force the range check on a single
     * value when it equals BETWEEN.
     */
    private String            dateOperator;

    public String getDateOperator() {
        return dateOperator;
    }

    public void setDateOperator(String dateOperator) {
        this.dateOperator = dateOperator;
    }

    @Override
    public String toString() {
        return "DataSelectionDateAttrCurrentValueDTO [dateOperator=" + dateOperator + "]";
    }

    @Override
    public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList,
            InputFieldType inputFieldType) {
	
		if(dateOperator == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		}
		else if(!isValidOperator()){
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
		}
		// a single value needs no range check, unless the operator is BETWEEN
		if(values == null || values.isEmpty() || values.size() > 1
				|| SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue().equals(dateOperator)) {			
			// The values are joined and split again on commas. Only the first two parts are read
			// as from and to, and any further parts are ignored.
			String strValues = CommonClientUtil.convertListToCommaSeparatedString(values);
		    String [] strArr = strValues.split(",");
		    // String.split drops trailing empty strings, so a joined text such as "5," gives one
		    // part and adds the actual-value-missing code.
		    if(strArr != null && strArr.length > 1){
		
		      // 0 marks a bound that is empty or fails Integer.parseInt (such as "2.5"), so a
		      // literal 0 bound is also reported as missing.
		      Integer fromSm = 0;
		      Integer toSm = 0;
		
		     if(!StringUtils.isEmpty(strArr[0])){
		    	 try{
		    		 fromSm = Integer.parseInt(strArr[0]);
		    	 }
		    	 catch(Exception e){
		    		 fromSm = 0;
		    	 }
		     }
		     if(!StringUtils.isEmpty(strArr[1])){
		    	 try{
		             toSm = Integer.parseInt(strArr[1]);
		    	 }
		    	 catch(Exception e){
		    		 toSm = 0;
		    	 }
		     }
		     if(fromSm.intValue() == 0){
			 	
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_MISSING_ERROR);
		     }
		     // The order test runs only when to is non-zero. Parts "20" and "10" add the
		     // from-greater-than-to code, while "" and "10" add only the from-missing code, since
		     // 0 > 10 is false.
		     if(toSm.intValue() == 0){
		 	
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_TO_MISSING_ERROR);
		     }
		     else if(fromSm.intValue()> toSm.intValue()){
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_GREATER_THAN_TO_ERROR);		 	 
		     }
		   }
		   else{

              exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_ACTUAL_VALUE_MISSING_ERROR);
		}
		}		
    }
	
	/**
	 * Case-sensitive match against the BETWEEN, GE, LE and EQ values; anything else, null
	 * included, gives false.
	 */
	private boolean isValidOperator(){
		boolean isValidOperator = false;
		if(dateOperator != null && (dateOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue())	
				|| dateOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.GE.getValue())
				|| dateOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.LE.getValue())
                || dateOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EQ.getValue()))) {
            isValidOperator = true;
        }
		return isValidOperator;
	}
}
