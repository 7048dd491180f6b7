/*
 * Adds a comment operator to the current-value object and overrides the validateValues hook. The
 * inherited validateCurrentValue calls that hook only after the inherited operator, the actual
 * value and the input field type have all passed. Its checks read commentOperator, not the
 * inherited operator, so both must be set for a comment field to validate.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst.DataSelectionFilterOperatorConstants;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;

import java.io.Serializable;
import java.util.List;

/**
 * Value object for data selection attribute comment field
 *
 */
public class DataSelectionCommentAttrCurrentValueDTO extends DataSelectionCurrentValueDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commentOperator;

	public String getCommentOperator() {
		return commentOperator;
	}

	public void setCommentOperator(String commentOperator) {
		this.commentOperator = commentOperator;
	}

	@Override
	public String toString() {
		// Prints only commentOperator; the inherited validateCurrentValue puts this string into
		// its exception message, so for this type that message shows no attribute value.
		return "DataSelectionCommentAttrCurrentValueDTO [commentOperator=" + commentOperator + "]";
	}

	@Override
	public void validateValues(List<String> values, List<WarrantyCommonExceptionCode> exceptionList, InputFieldType inputFieldType) {
		// A null operator and an unknown one add different codes; in both cases the value checks
		// below still run.
		if (commentOperator == null) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_OPERATOR_MISSING_ERROR);
		} else if (!isValidOperator()) {
			exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_OPERATOR_ERROR);
		}

		// Zero or one value is accepted as it is, even a single value that holds a comma or an
		// anchor character.
		if (values == null || values.isEmpty()) {
			return;
		} else if (values.size() == 1) {
			// A single value is accepted without further checks
			return;
		} else {
			boolean blnInValidValue = false;
			for (String columnValue : values) {
				// With two or more values, a null entry or one holding a comma is rejected for any
				// operator; the four WITH operators also reject ^, $ and _, while QUERY does not.
				// For example, WITHANY with ["brake", "leak_x"] fails on the second entry. The
				// loop stops at the first bad entry, so at most one code is added.
				if (columnValue == null || columnValue.indexOf(",") != -1) {
					blnInValidValue = true;
					break;
				} else if (DataSelectionFilterOperatorConstants.WITHANY.getValue().equals(commentOperator)
						|| DataSelectionFilterOperatorConstants.WITHALL.getValue().equals(commentOperator)
						|| DataSelectionFilterOperatorConstants.WITHANYR.getValue().equals(commentOperator)
						|| DataSelectionFilterOperatorConstants.WITHALLR.getValue().equals(commentOperator)) {
					if (columnValue.indexOf("^") != -1 || columnValue.indexOf("$") != -1 || columnValue.indexOf("_") != -1) {
						blnInValidValue = true;
						break;
					}
				}
			}
			if (blnInValidValue) {
				exceptionList.add(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_INVALID_ACTUAL_VALUE_ERROR);
			}
		}
	}

	/**
	 * Accepts WITHANY, WITHALL, QUERY, WITHANYR and WITHALLR, compared case-sensitively.
	 */
	private boolean isValidOperator() {
		boolean isValidOperator = false;
		if (commentOperator != null) {
			if (commentOperator.equals(DataSelectionFilterOperatorConstants.WITHANY.getValue())
					|| commentOperator.equals(DataSelectionFilterOperatorConstants.WITHALL.getValue())
					|| commentOperator.equals(DataSelectionFilterOperatorConstants.QUERY.getValue())
					|| commentOperator.equals(DataSelectionFilterOperatorConstants.WITHANYR.getValue())
					|| commentOperator.equals(DataSelectionFilterOperatorConstants.WITHALLR.getValue())) {
				isValidOperator = true;
			}
		}
		return isValidOperator;
	}
}
