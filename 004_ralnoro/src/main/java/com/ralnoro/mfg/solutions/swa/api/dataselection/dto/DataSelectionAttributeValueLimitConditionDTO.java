/*
 * Holds one limit condition for a data-selection attribute value and checks it before saving. The
 * condition is an attribute value, an operator, a string of limit values and an exclude flag.
 * validate is the entry point: it reports blank fields, then runs validateValues, which only acts
 * when isValidOperator passes, and finally reports an invalid operator. Errors are added to a list
 * the caller owns instead of being thrown, so one call can report several codes, and the same code
 * can appear more than once. equals and hashCode compare all four fields.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst.DataSelectionFilterOperatorConstants;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionAttributeValueLimitConditionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataSelectionAttributeValue;
	/**
	 * Limit values held as one string; validateValues turns it into a list through StringUtil and
	 * expects one entry for the comparison operators and two for BETWEEN.
	 */
	private String dataSelectionAttributeValueLimitColumnValues; // comma separated
	private String operator;
	/**
	 * Exclude flag; validation never reads it, but it takes part in equals and hashCode.
	 */
	private boolean blnIsExclude;

	public String getDataSelectionAttributeValue() {
		return dataSelectionAttributeValue;
	}

	public void setDataSelectionAttributeValue(String dataSelectionAttributeValue) {
		this.dataSelectionAttributeValue = dataSelectionAttributeValue;
	}

	public String getDataSelectionAttributeValueLimitColumnValues() {
		return dataSelectionAttributeValueLimitColumnValues;
	}

	public void setDataSelectionAttributeValueLimitColumnValues(String dataSelectionAttributeValueLimitColumnValues) {
		this.dataSelectionAttributeValueLimitColumnValues = dataSelectionAttributeValueLimitColumnValues;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public boolean isBlnIsExclude() {
		return blnIsExclude;
	}

	public void setBlnIsExclude(boolean blnIsExclude) {
		this.blnIsExclude = blnIsExclude;
	}

	/**
	 * Validates the limit condition and adds any errors found to the given list.
	 *
	 * @param exceptionList - list receiving the validation errors
	 */
	public void validate(List<WarrantyCommonExceptionCode> exceptionList) {
		// Blank covers null, empty and whitespace-only, and each field adds its own code; checking
		// goes on so that every problem is reported in one pass.
		if (StringUtils.isBlank(getDataSelectionAttributeValue())) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_EMPTY_ATTRUBUTE_VALUE_ERROR);
		}
		if (StringUtils.isBlank(getDataSelectionAttributeValueLimitColumnValues())) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_EMPTY_LIMIT_VALUE_ERROR);
		}

		// Check the numeric column values
		validateValues(exceptionList);
		// An operator that is blank or not one of the six accepted ones adds its error here;
		// validateValues did nothing in that case, so this is the only code such an operator
		// produces.
		if (!isValidOperator()) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_INVALID_OPERATOR_ERROR);
		}
	}

	/**
	 * Checks the limit values only when the operator is accepted. Every entry is first checked as
	 * a number, then the entry count is matched to the operator: exactly one for GE, LE, GT, LT
	 * and EQ, exactly two for BETWEEN. For example, GE with "a,b" adds two non-numeric errors and
	 * one count error, all with the same code.
	 */
	private void validateValues(List<WarrantyCommonExceptionCode> exceptionList) {
		if (isValidOperator()) {
			List<String> limitValues = StringUtil
					.convertValuesWithCommaSeperatorToList(dataSelectionAttributeValueLimitColumnValues);
			validateForNumericContents(limitValues, exceptionList);

			if (operator.equals(DataSelectionFilterOperatorConstants.GE.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.LE.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.GT.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.LT.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.EQ.getValue())) {
				if (limitValues.size() != 1) {
					exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_INVALID_LIMIT_VALUE_ERROR);
				}
			} else if (operator.equals(DataSelectionFilterOperatorConstants.BETWEEN.getValue())){
				// BETWEEN with "5,1" passes the count check, then parses 5.0 and 1.0; since 5.0 >
				// 1.0 it adds the between-order error, while "1,5" or "3,3" add nothing.
				if (limitValues.size() != 2) {
					exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_INVALID_LIMIT_VALUE_ERROR);
				} else {
					String from = limitValues.get(0);
					String to = limitValues.get(1);
					try {
						Double fromNum = Double.parseDouble(from);
						Double toNum = Double.parseDouble(to);
						if (fromNum > toNum) {
							exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_INVALID_LIMIT_VALUES_FOR_BTWEEN_ERROR);
						}
					} catch (NumberFormatException e) {
						// non-numeric values are already reported by validateForNumericContents
					}
				}
			}
		}
	}

	/**
	 * Adds one error for each entry that CommonUtil.isNumber rejects, with no de-duplication; a
	 * null list adds nothing.
	 */
	private void validateForNumericContents(List<String> limitValues, List<WarrantyCommonExceptionCode> exceptionList) {
		if (limitValues != null) {
			for (String value : limitValues) {
				if (!CommonUtil.isNumber(value)) {
					exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_LIMIT_CRITERIA_INVALID_LIMIT_VALUE_ERROR);
				}
			}
		}
	}

	/**
	 * Accepts exactly BETWEEN, GE, LE, GT, LT and EQ, compared case-sensitively against the
	 * constants' values; null or blank gives false.
	 */
	private boolean isValidOperator() {
		boolean isValidOperator = false;
		if (!StringUtils.isBlank(operator)) {
			if (operator.equals(DataSelectionFilterOperatorConstants.BETWEEN.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.GE.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.LE.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.GT.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.LT.getValue())
					|| operator.equals(DataSelectionFilterOperatorConstants.EQ.getValue())) {
				isValidOperator = true;
			}
		}
		return isValidOperator;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false; every field
		// compared in equals feeds the hash, so equal objects get equal hashes.
		result = prime * result + (blnIsExclude ? 1231 : 1237);
		result = prime * result + ((dataSelectionAttributeValue == null) ? 0 : dataSelectionAttributeValue.hashCode());
		result = prime * result
				+ ((dataSelectionAttributeValueLimitColumnValues == null) ? 0 : dataSelectionAttributeValueLimitColumnValues.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass is never equal to an
		// instance of this class.
		if (getClass() != obj.getClass())
			return false;
		DataSelectionAttributeValueLimitConditionDTO other = (DataSelectionAttributeValueLimitConditionDTO) obj;
		if (blnIsExclude != other.blnIsExclude)
			return false;
		if (dataSelectionAttributeValue == null) {
			if (other.dataSelectionAttributeValue != null)
				return false;
		} else if (!dataSelectionAttributeValue.equals(other.dataSelectionAttributeValue))
			return false;
		if (dataSelectionAttributeValueLimitColumnValues == null) {
			if (other.dataSelectionAttributeValueLimitColumnValues != null)
				return false;
		} else if (!dataSelectionAttributeValueLimitColumnValues.equals(other.dataSelectionAttributeValueLimitColumnValues))
			return false;
		if (operator == null) {
			if (other.operator != null)
				return false;
		} else if (!operator.equals(other.operator))
			return false;
		return true;
	}

}
