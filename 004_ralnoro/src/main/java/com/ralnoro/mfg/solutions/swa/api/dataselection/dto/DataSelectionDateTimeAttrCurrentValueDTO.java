/*
 * Holds the operator of a date-time attribute filter and validates a filter's values the same way
 * as the date variant, except that the from and to bounds are parsed as doubles. Errors are
 * appended to the caller's list. The operator check and the range check are independent, so one
 * call can report both kinds.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionDateTimeAttrCurrentValueDTO extends DataSelectionCurrentValueDTO  implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            dateTimeOperator;

    public String getDateTimeOperator() {
        return dateTimeOperator;
    }

    public void setDateTimeOperator(String dateOperator) {
        this.dateTimeOperator = dateOperator;
    }

    @Override
    public String toString() {
        return "DataSelectionDateTimeAttrCurrentValueDTO [dateTimeOperator=" + dateTimeOperator + "]";
    }

    @Override
    public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList,
            InputFieldType inputFieldType) {
	
		if(dateTimeOperator == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		}
		else if(!isValidOperator()){
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
		}
		// a single value needs no range check, unless the operator is BETWEEN
		if(values == null || values.isEmpty() || values.size() > 1
				|| SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue().equals(dateTimeOperator)) {	
			// Only the first two comma-separated parts of the joined values are examined. Extra
			// parts are ignored, and fewer than two parts add the actual-value-missing code.
			String strValues = CommonClientUtil.convertListToCommaSeparatedString(values);
		    String [] strArr = strValues.split(",");
	
		   if(strArr != null && strArr.length > 1){
		
		      // 0.0 stands for a bound that is empty or not parseable by Double.parseDouble, so a
		      // bound of 0 or 0.0 is reported as missing. parseDouble trims surrounding whitespace
		      // and accepts forms such as "1e3".
		      Double fromDm = 0.0d;
		      Double toDm = 0.0d;
		
		     if(!StringUtils.isEmpty(strArr[0])){
		    	 try{
		    		 fromDm = Double.parseDouble(strArr[0]);
		    	 }
		    	 catch(Exception e){
		    		 fromDm = 0.0d;
		    	 }
		     }
		     if(!StringUtils.isEmpty(strArr[1])){
		    	 try{
		             toDm = Double.parseDouble(strArr[1]);
		    	 }
		    	 catch(Exception e){
		    		 toDm = 0.0d;
		    	 }
		     }
		     if(fromDm.doubleValue() == 0d){
			 	
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_MISSING_ERROR);
		     }
		     // Ordering is compared only when to is non-zero. "1.5" and "0.5" give 1.5 > 0.5 and
		     // add the from-greater-than-to code, while "1.5" and "" add only the to-missing code.
		     if(toDm.doubleValue() == 0d){
		 	
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_TO_MISSING_ERROR);
		     }
			else if(fromDm>toDm){
		    	 exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_GREATER_THAN_TO_ERROR);		 	 
		     }
		   }

          else{

              exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_ACTUAL_VALUE_MISSING_ERROR);
		}
        }
    }
	
	/**
	 * Returns true only for the BETWEEN, GE, LE or EQ value, matched exactly with equals.
	 */
	private boolean isValidOperator(){
		boolean isValidOperator = false;
		if(dateTimeOperator != null && (dateTimeOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue())	
				|| dateTimeOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.GE.getValue())
				|| dateTimeOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.LE.getValue())
                || dateTimeOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EQ.getValue()))) {
            isValidOperator = true;
        }
		return isValidOperator;
	}

}
