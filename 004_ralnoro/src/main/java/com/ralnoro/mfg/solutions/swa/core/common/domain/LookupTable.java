package com.ralnoro.mfg.solutions.swa.core.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Rows of a dimension lookup table as strings, with the column names in row order.
 */
public class LookupTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private List<String> columns;
	private List<List<String>> rows;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getColumns() {
		return columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public List<List<String>> getRows() {
		return rows;
	}

	public void setRows(List<List<String>> rows) {
		this.rows = rows;
	}

}
