package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.util.Collection;

/**
 *
 * Data Transfer Object that represents a row
 * of column values.
 *
 *
 */
public class Row {


	/**
	 * Null until set; values come back in the given Collection's iteration order.
	 */
	private Collection<Object> columnValues;

	public Row() {

	}

	public Collection<Object> getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(Collection<Object> columnValues) {
		this.columnValues = columnValues;
	}

}
