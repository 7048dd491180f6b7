package com.ralnoro.mfg.solutions.swa.api.common.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One result column: its metadata and its values, one string per row in row order. The value list
 * starts empty, so callers may add to it directly.
 */
public class ColumnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private ColumnMeta columnMeta;
	private List<String> columnValues = new ArrayList<String>();

	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}

	public void setColumnMeta(ColumnMeta columnMeta) {
		this.columnMeta = columnMeta;
	}

	public List<String> getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(List<String> columnValues) {
		this.columnValues = columnValues;
	}

	@Override
	public String toString() {
		return "ColumnDTO [columnMeta=" + columnMeta + ", columnValues=" + columnValues + "]";
	}
}
