/*
 * Serializable holder for one named attribute of a table column within a solution. It has the same
 * shape as TableAttribute, plus a columnId. Only the default constructor exists, so every field
 * starts null until it is set.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

import java.io.Serializable;

/**
 * A named attribute (key/value) of a table column.
 */
public class TableColumnAttribute implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tableColumnAttributeId;
	/**
	 * tableId and columnId together name the column, the same pair
	 * TableMetaService.getTableColumnAttributesById takes.
	 */
	private Integer tableId;
	private Integer columnId;
	private String solutionCode;
	private String attributeName;
	/**
	 * The value is stored as text; dataType is an Integer whose codes are not defined here.
	 */
	private String value;
	private Integer dataType;

	public Integer getTableColumnAttributeId() {
		return tableColumnAttributeId;
	}

	public void setTableColumnAttributeId(Integer tableColumnAttributeId) {
		this.tableColumnAttributeId = tableColumnAttributeId;
	}

	public Integer getTableId() {
		return tableId;
	}

	public void setTableId(Integer tableId) {
		this.tableId = tableId;
	}

	public Integer getColumnId() {
		return columnId;
	}

	public void setColumnId(Integer columnId) {
		this.columnId = columnId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}
}
