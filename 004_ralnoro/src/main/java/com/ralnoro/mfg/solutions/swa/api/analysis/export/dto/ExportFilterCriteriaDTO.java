/*
 * JAXB-bound bean for one filter criterion of an export request. The annotations on the getters
 * map each property to a named XML element, and JAXB fills the object through the matching
 * setters, so each getter and setter pair must keep the same property name.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.dto;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * One filter criterion of an export request, read from the request XML.
 */
public class ExportFilterCriteriaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;
	private String columnDataType;
	private String operatorCode;
	private List<String> values;
	/**
	 * Primitive, so it defaults to false when the request XML carries no ExcludeMissingData
	 * element.
	 */
	private boolean excludeMissingData;

	@XmlElement(name = "ColumnName")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@XmlElement(name = "ColumnDataType")
	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	@XmlElement(name = "OperatorCode")
	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	/**
	 * The values come from repeated Value elements nested inside a single Values wrapper element,
	 * not from Value elements placed directly under the criterion.
	 */
	@XmlElementWrapper(name = "Values")
	@XmlElement(name = "Value")
	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	@XmlElement(name = "ExcludeMissingData")
	public boolean isExcludeMissingData() {
		return excludeMissingData;
	}

	public void setExcludeMissingData(boolean excludeMissingData) {
		this.excludeMissingData = excludeMissingData;
	}

}
