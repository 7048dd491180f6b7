/*
 * Serializable holder for one named attribute of a table within a solution. It keeps the table id
 * and the attribute name, with the value kept as text and an Integer data type beside it. Only the
 * default constructor exists, so every field starts null.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

import java.io.Serializable;

/**
 * A named attribute (key/value) of a table.
 */
public class TableAttribute implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This is the attribute row's own id, separate from tableId, which names the table it belongs
	 * to.
	 */
	private Integer tableAttributeId;
	private Integer tableId;
	private String solutionCode;
	private String attributeName;
	/**
	 * The value is always stored as a String, whatever dataType says.
	 */
	private String value;
	/**
	 * The codes this field can hold are not defined in this class.
	 */
	private Integer dataType;

	public Integer getTableAttributeId() {
		return tableAttributeId;
	}

	public void setTableAttributeId(Integer tableAttributeId) {
		this.tableAttributeId = tableAttributeId;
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
