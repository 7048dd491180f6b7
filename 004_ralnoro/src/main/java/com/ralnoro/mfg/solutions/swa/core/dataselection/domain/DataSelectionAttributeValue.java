package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * One value of a data-selection attribute and the text shown for it. Two values are equal when
 * their stored values are; the text shown does not count.
 */
public class DataSelectionAttributeValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String displayValue;

	public DataSelectionAttributeValue() {
	}

	public DataSelectionAttributeValue(String value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DataSelectionAttributeValue other = (DataSelectionAttributeValue) obj;
		return Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value);
	}

	@Override
	public String toString() {
		return "DataSelectionAttributeValue [value=" + value + ", displayValue=" + displayValue + "]";
	}
}
