/*
 * Serializable holder that pairs a table's metadata with two column descriptors, one for values
 * and one for labels. It has plain getters and setters with no checks, so every field stays null
 * until set.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;

public class PageAttributeLookupValuesTableMetaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private TableMetadata tableMetadata;
	/**
	 * The value and label columns are not checked against tableMetadata here.
	 */
	private ColumnMeta valueColumnMeta;
	private ColumnMeta labelColumnMeta;

	public TableMetadata getTableMetadata() {
		return tableMetadata;
	}

	public void setTableMetadata(TableMetadata tableMetadata) {
		this.tableMetadata = tableMetadata;
	}

	public ColumnMeta getValueColumnMeta() {
		return valueColumnMeta;
	}

	public void setValueColumnMeta(ColumnMeta valueColumnMeta) {
		this.valueColumnMeta = valueColumnMeta;
	}

	public ColumnMeta getLabelColumnMeta() {
		return labelColumnMeta;
	}

	public void setLabelColumnMeta(ColumnMeta labelColumnMeta) {
		this.labelColumnMeta = labelColumnMeta;
	}

}
