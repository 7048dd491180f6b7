/*
 * Composite key for an analysis filter, made of analysis id, data selection id and filter column
 * name; AnalysisFilter delegates its own equality and hash to it. Any of the three may be null,
 * and equality and hashing treat null consistently.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

public class AnalysisFilterId implements Serializable {
	private static final long serialVersionUID = 1L;
	private String analysisId;
	private String dataSelectionId;
	private String filterColumnName;
	/**
	 * @return the analysisId
	 */
	public String getAnalysisId() {
		return analysisId;
	}
	/**
	 * @param analysisId the analysisId to set
	 */
	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
	}
	/**
	 * @return the dataSelectionId
	 */
	public String getDataSelectionId() {
		return dataSelectionId;
	}
	/**
	 * @param dataSelectionId the dataSelectionId to set
	 */
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
	/**
	 * @return the filterColumnName
	 */
	public String getFilterColumnName() {
		return filterColumnName;
	}
	/**
	 * @param filterColumnName the filterColumnName to set
	 */
	public void setFilterColumnName(String filterColumnName) {
		this.filterColumnName = filterColumnName;
	}
	/**
	 * Folds the three fields with prime 31, counting null as 0; with all fields null the result is
	 * 31*(31*(31*1)) = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((analysisId == null) ? 0 : analysisId.hashCode());
		result = prime * result + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
		result = prime * result + ((filterColumnName == null) ? 0 : filterColumnName.hashCode());
		return result;
	}

	/**
	 * All three fields must match, and the exact class check means a subclass instance is never
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AnalysisFilterId other = (AnalysisFilterId) obj;
		// Null equals null field by field, so a key with all fields unset equals any other unset
		// key.
		if (analysisId == null) {
			if (other.analysisId != null)
				return false;
		} else if (!analysisId.equals(other.analysisId))
			return false;
		if (dataSelectionId == null) {
			if (other.dataSelectionId != null)
				return false;
		} else if (!dataSelectionId.equals(other.dataSelectionId))
			return false;
		if (filterColumnName == null) {
			if (other.filterColumnName != null)
				return false;
		} else if (!filterColumnName.equals(other.filterColumnName))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "AnalysisFilterId [analysisId=" + analysisId + ", dataSelectionId=" + dataSelectionId + ", filterColumnName=" + filterColumnName + "]";
	}

}
