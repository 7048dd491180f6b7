/*
 * Holds the pair of data-selection id and variable name that identifies a filter column. Equality
 * and hash code are built over both fields, so the pair can serve as a map key or set member.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A column a data selection filters on; the entity is its own composite id. Mapped by hbm.xml.
 */
public class DataSelectionColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dataSelectionId;
	private String variableName;

	public DataSelectionColumn() {
	}

	/**
	 * Copies both key fields from src; a null src throws NullPointerException.
	 */
	public DataSelectionColumn(DataSelectionColumn src) {
		this.dataSelectionId = src.dataSelectionId;
		this.variableName = src.variableName;
	}

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a plain one.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DataSelectionColumn other = (DataSelectionColumn) obj;
		// Objects.equals treats two nulls as equal, so two fresh instances with no fields set are
		// equal and hash alike.
		return Objects.equals(dataSelectionId, other.dataSelectionId)
				&& Objects.equals(variableName, other.variableName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(dataSelectionId, variableName);
	}

	@Override
	public String toString() {
		return "DataSelectionColumn [dataSelectionId=" + dataSelectionId + ", variableName=" + variableName + "]";
	}
}
