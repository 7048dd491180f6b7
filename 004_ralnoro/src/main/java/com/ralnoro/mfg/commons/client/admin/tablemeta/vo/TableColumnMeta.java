/*
 * Holds the stored details of one table column: the ids that tie it to its table and solution, its
 * name, label and description, a data type code and a format name, each behind a plain getter and
 * setter.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

import java.io.Serializable;

/**
 * Metadata of one column of a table.
 */
public class TableColumnMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed ids stay null until set, so callers must check for null before unboxing.
	 */
	private Integer columnId;
	private Integer tableId;
	private String solutionCode;
	private String name;
	private String label;
	private String description;
	/**
	 * Kept as an Integer code, and no mapping of the codes is made in this class.
	 */
	private Integer dataType;
	private String columnFormatName;

	public Integer getColumnId() {
		return columnId;
	}

	public void setColumnId(Integer columnId) {
		this.columnId = columnId;
	}

	public Integer getTableId() {
		return tableId;
	}

	public void setTableId(Integer tableId) {
		this.tableId = tableId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public String getColumnFormatName() {
		return columnFormatName;
	}

	public void setColumnFormatName(String columnFormatName) {
		this.columnFormatName = columnFormatName;
	}
}
