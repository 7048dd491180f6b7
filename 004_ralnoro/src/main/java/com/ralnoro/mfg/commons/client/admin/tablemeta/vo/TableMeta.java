/*
 * Holds the stored details of one table (its id, solution code, name, label and description) as a
 * serializable bean with plain getters and setters.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

import java.io.Serializable;

/**
 * Metadata of one table of a solution.
 */
public class TableMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; a column points back to its table through a tableId of the same Integer
	 * type.
	 */
	private Integer tableId;
	private String solutionCode;
	private String name;
	private String label;
	private String description;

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
}
