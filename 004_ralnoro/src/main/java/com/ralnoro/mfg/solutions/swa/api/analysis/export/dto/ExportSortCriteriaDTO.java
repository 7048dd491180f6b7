/*
 * JAXB-bound bean for one sort criterion of an export request. It is mapped through annotated
 * getters and filled through the matching setters.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/**
 * One sort criterion of an export request, read from the request XML.
 */
public class ExportSortCriteriaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;
	/**
	 * Both sort fields are primitive ints, so a missing SortOrder or SortDirection element reads
	 * as 0, not as an absent value.
	 */
	private int sortOrder;
	private int sortDirection;

	@XmlElement(name = "ColumnName")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@XmlElement(name = "SortOrder")
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@XmlElement(name = "SortDirection")
	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

}
