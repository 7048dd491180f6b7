/*
 * Identifies one filter column of an analysis by three strings: analysis id, data selection id and
 * variable name. The same three fields define equality and the hash, so the object can serve as
 * its own key.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A column an analysis filters its data selection on; the entity is its own composite id. Mapped by hbm.xml.
 */
public class AnalysisFilterColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String analysisId;
	private String dataSelectionId;
	private String variableName;

	public String getAnalysisId() {
		return analysisId;
	}

	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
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
		// Requires an exact class match, so a subclass instance never equals this one. Nulls
		// compare equal to nulls, field by field.
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AnalysisFilterColumn other = (AnalysisFilterColumn) obj;
		return Objects.equals(analysisId, other.analysisId)
				&& Objects.equals(dataSelectionId, other.dataSelectionId)
				&& Objects.equals(variableName, other.variableName);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike. Variable names
		// compare case-sensitively, so VIN and vin are different columns.
		return Objects.hash(analysisId, dataSelectionId, variableName);
	}

	@Override
	public String toString() {
		return "AnalysisFilterColumn [analysisId=" + analysisId + ", dataSelectionId=" + dataSelectionId + ", variableName=" + variableName + "]";
	}
}
