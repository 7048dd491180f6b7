/*
 * Holds the operator and attribute value for a data-selection current-value field and checks them
 * before saving. validateCurrentValue gathers error codes into a local list through a fixed chain
 * of checks. If any codes were found, it throws a single WarrantyException that carries the whole
 * list; otherwise it returns normally. Subclasses add field-specific rules by overriding
 * validateValues, which is empty here and runs only when every earlier check has passed.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst.DataSelectionFilterOperatorConstants;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Value object for data selection current value form field
 *
 */
public class DataSelectionCurrentValueDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private DataSelectionAttributeValueDTO dataSelectionAttributeValue;
	private String operator;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public DataSelectionAttributeValueDTO getDataSelectionAttributeValue() {
		return dataSelectionAttributeValue;
	}

	public void setDataSelectionAttributeValue(DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO) {
		this.dataSelectionAttributeValue = dataSelectionAttributeValueDTO;
	}

	/**
	 * Validate field values
	 *
	 * @param inputFieldType - Current value field type
	 * @throws WarrantyException
	 */
	public void validateCurrentValue(InputFieldType inputFieldType) throws WarrantyException {

		List<WarrantyCommonExceptionCode> exceptionList = new ArrayList<WarrantyCommonExceptionCode>();
		boolean validOperator = false;

		// isEmpty is true for null or "" but not for whitespace; validOperator stays false in both
		// error cases, and that later keeps validateValues from running.
		if (StringUtils.isEmpty(getOperator())) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		} else {
			validOperator = DataSelectionFilterOperatorConstants.isValidOperator(getOperator());
			if (!validOperator) {
				exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
			}
		}


		if (getDataSelectionAttributeValue() == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_VALUE_MISSING_ERROR);
		} else {
			ColumnDTO actualValue = getDataSelectionAttributeValue().getActualValue();

			if (actualValue == null) {
				exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_ACTUAL_VALUE_MISSING_ERROR);
			} else {
				// Check null value for numeric data type
				ColumnMeta columnMeta = actualValue.getColumnMeta();
				boolean blnMissingValuePresent = false;

				// Only INTEGER and DECIMAL columns, matched ignoring case, are scanned for null
				// entries; a column without metadata or of another type skips this scan.
				if (columnMeta != null) {
					String dataType = columnMeta.getDataType();

					if (dataType != null && (dataType.equalsIgnoreCase(SWAColumnConst.ColumnDataType.INTEGER.getValue())
							|| dataType.equalsIgnoreCase(SWAColumnConst.ColumnDataType.DECIMAL.getValue()))) {
						List<String> columnValues = actualValue.getColumnValues();

						if (columnValues != null && !columnValues.isEmpty()) {
							for (Object value : columnValues) {
								if (value == null) {
									blnMissingValuePresent = true;
									break;
								}
							}
						}
					}
				}

				// A null numeric entry adds the invalid-value code and skips every later check,
				// including the input field type checks.
				if (blnMissingValuePresent) {
					exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_ACTUAL_VALUE_ERROR);
				} else {
					// The values are joined only to test for emptiness; validateValues receives
					// the list itself, not this string.
					String values = CommonClientUtil.convertListToCommaSeparatedString(actualValue.getColumnValues());

					if (StringUtils.isEmpty(values)) {
						exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_ACTUAL_VALUE_MISSING_ERROR);
					} else if (inputFieldType == null) {
						exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INPUT_FIELD_TYPE_MISSING_ERROR);
					} else {
						boolean validInputType = InputFieldType.isValidInputType(inputFieldType.getFieldType());

						if (!validInputType) {
							exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_INPUT_FIELD_TYPE_ERROR);
						} else if (validOperator) {
							validateValues(actualValue.getColumnValues(), exceptionList, inputFieldType);
						}
					}
				}
			}
		}


		// The caller gets one exception with a general code; the individual codes sit in its
		// additional data under the key "EXCEPTION_LIST".
		if (!exceptionList.isEmpty()) {
			WarrantyException warrantyException = new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_VALUE_ERROR,
					"Invalid filter value for " + this);
			Map<Object, Object> exceptionMap = new HashMap<Object, Object>();
			exceptionMap.put("EXCEPTION_LIST", exceptionList);
			warrantyException.setAdditionalData(exceptionMap);
			throw warrantyException;
		}
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		// The parent here is Object, so the text starts with the class name and identity hash
		// before the field list.
		str.append(super.toString());
		str.append("DataSelectionAttributeValueDTO [dataSelectionAttributeValue=" + dataSelectionAttributeValue + ", operator=" + operator + "]");
		return str.toString();
	}

	/**
	 * Hook for subclasses: values is the actual value's column list, and any problems are to be
	 * added to exceptionList rather than thrown.
	 */
	public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList, InputFieldType inputFieldType) {
	}
}
