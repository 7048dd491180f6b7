/*
 * Holds one cell of a configuration table row for XML binding. The string becomes the text of a
 * Value element, and an isNull attribute marks a missing value.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "Value")
public class ConfigurationColumnValueDTO {
	private Boolean nullValue;
	private String value;

	public ConfigurationColumnValueDTO() {
		super();
	}

	/**
	 * A null argument sets nullValue to TRUE. Any other string leaves it null, so JAXB writes no
	 * isNull attribute for that value.
	 */
	public ConfigurationColumnValueDTO(String theValue) {
		this.nullValue = (theValue == null) ? Boolean.TRUE : null;
		this.value = theValue;
	}

	@XmlAttribute(name = "isNull")
	public Boolean isNullValue() {
		return nullValue;
	}

	public void setNullValue(Boolean nullValue) {
		this.nullValue = nullValue;
	}

	@XmlValue
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
