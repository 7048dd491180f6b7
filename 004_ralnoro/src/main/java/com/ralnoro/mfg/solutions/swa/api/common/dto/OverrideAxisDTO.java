/*
 * Serializable bean for a user's override of a chart axis: the column's metadata plus a minimum
 * and a maximum bound.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import java.io.Serializable;

/**
 * A user override of a chart axis: the column and its minimum and maximum values.
 */
public class OverrideAxisDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private ColumnMeta columnMeta;
	/**
	 * The bounds are kept as strings. No parsing, and no check that the minimum is not above the
	 * maximum, is done here, and either bound may stay null.
	 */
	private String minValue;
	private String maxValue;

	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}

	public void setColumnMeta(ColumnMeta columnMeta) {
		this.columnMeta = columnMeta;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

}
