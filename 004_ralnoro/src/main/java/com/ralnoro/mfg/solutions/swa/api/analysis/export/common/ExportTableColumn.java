package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import java.io.Serializable;

/**
 * Column identifier of an ExportTableDataModel: the label shown and the column name. toString gives
 * the label, which is what a table model shows as the header.
 */
public class ExportTableColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String columnLabel;
	private final String columnName;

	public ExportTableColumn(String columnLabel, String columnName) {
		this.columnLabel = columnLabel;
		this.columnName = columnName;
	}

	public String getColumnLabel() {
		return columnLabel;
	}

	public String getColumnName() {
		return columnName;
	}

	@Override
	public String toString() {
		return columnLabel;
	}
}
