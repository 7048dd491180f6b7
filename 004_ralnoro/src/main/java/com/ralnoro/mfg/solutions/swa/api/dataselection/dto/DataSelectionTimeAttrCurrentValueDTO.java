/*
 * Holds the operator chosen for a time filter and checks a from/to pair of whole numbers against
 * it, adding error codes to the caller's list instead of throwing. validateValues first checks the
 * operator. It then joins the values with commas and splits them again, reading the first two
 * entries as the range bounds. Every problem found is appended, so one call can report several
 * codes.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionTimeAttrCurrentValueDTO extends DataSelectionCurrentValueDTO implements Serializable{
    private static final long serialVersionUID = 1L;

    //Stores field operator type like Between.
    private String timeOperator;

    /**
     * default constructor
     */
    public DataSelectionTimeAttrCurrentValueDTO() {
        super();
    }

    /**
     * @return the timeOperator
     */
    public String getTimeOperator() {
        return timeOperator;
    }

    /**
     * @param dateOperator the timeOperator to set
     */
    public void setTimeOperator(String dateOperator) {
        this.timeOperator = dateOperator;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "DataSelectionTimeAttrCurrentValueDTO" +
                " [timeOperator=" + timeOperator + "]";
    }

    /**
     * The operator check and the range check are independent. A missing or unknown operator still
     * lets the bounds be checked, so one call can return both kinds of code.
     */
    @Override
    public void validateValues(final List<String> values, List<WarrantyCommonExceptionCode> exceptionList, InputFieldType inputFieldType) {
        if(this.timeOperator == null) {
            exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
        } else if(!isValidOperator()) {
            exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
        }
        // The range checks run for every list, whether null, empty, single-entry or
        // multi-entry.
        String strValues = CommonClientUtil.convertListToCommaSeparatedString(values); 
        // String.split drops trailing empty pieces, so a joined value of "5," gives one entry and
        // takes the missing-value branch. A value of ",7" gives two entries, the first one empty.
        // Only the first two entries are read, and any further ones are ignored.
        String strArr[] = strValues.split(",");
        if(strArr != null && strArr.length > 1) {
            // Zero marks a bound that is absent or cannot be parsed, so a literal 0 is also
            // reported as missing. Example: "abc,20" parses to from 0 and to 20 and adds only the
            // from-missing code.
            long from = 0, to = 0;
            if(!StringUtils.isEmpty(strArr[0])) {
                try {
                    from = Long.parseLong(strArr[0]);
                } catch(Exception e) {
                    from = 0;
                }
            } 
            if (!StringUtils.isEmpty(strArr[1])){
                try {
                    to = Long.parseLong(strArr[1]);
                } catch(Exception e) {
                    to = 0;
                }
            }
            if (from == 0) {
                exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_MISSING_ERROR);
            } 
            // The ordering test is skipped whenever the upper bound is missing. Example: "30,20"
            // adds the from-greater-than-to code, while "10,20" adds nothing.
            if (to == 0) {
                exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_TO_MISSING_ERROR);
            } else if( from > to) {
                exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_DECIMAL_FROM_GREATER_THAN_TO_ERROR);
            } 
        } else {
            exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_ACTUAL_VALUE_MISSING_ERROR);
        }
    }

    /**
     * Accepts only an exact, case-sensitive match with the value of the BETWEEN constant. The null
     * guard lets it run even when timeOperator was never set.
     */
    private boolean isValidOperator() {
        boolean isValidOperator = false;
        if (this.timeOperator != null && this.timeOperator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN.getValue())) {
            isValidOperator = true;
        }

        return isValidOperator;
    }
}
