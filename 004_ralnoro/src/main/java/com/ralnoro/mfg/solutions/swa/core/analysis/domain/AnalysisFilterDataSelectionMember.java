/*
 * Records one member data selection linked to an analysis and a data selection, along with a
 * component name and a type code. Identity rests on analysisId, dataSelectionId and
 * memberDataselectionId; the other two fields are carried but ignored by equals and hashCode.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

public class AnalysisFilterDataSelectionMember implements Serializable {
	private static final long serialVersionUID = 1L;
	private String analysisId;
	private String dataSelectionId;
	private String memberDataselectionId;
	private String componentName;
	/**
	 * Excluded from equality, as is componentName.
	 */
	private String dataSelectionTypeCode;
	
	/**
	 * @return the dataSelectionTypeCode
	 */
	public String getDataSelectionTypeCode() {
		return dataSelectionTypeCode;
	}

	/**
	 * @param dataSelectionTypeCode the dataSelectionTypeCode to set
	 */
	public void setDataSelectionTypeCode(String dataSelectionTypeCode) {
		this.dataSelectionTypeCode = dataSelectionTypeCode;
	}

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
	 * @return the memberDataselectionId
	 */
	public String getMemberDataselectionId() {
		return memberDataselectionId;
	}

	/**
	 * @param memberDataselectionId the memberDataselectionId to set
	 */
	public void setMemberDataselectionId(String memberDataselectionId) {
		this.memberDataselectionId = memberDataselectionId;
	}

		/**
	 * @return the componentName
	 */
	public String getComponentName() {
		return componentName;
	}

	/**
	 * @param componentName the componentName to set
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * The hash combines only the three key fields with prime 31, counting null as 0; change those
	 * fields only before the object goes into a hash-based collection, or lookups stop finding it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((analysisId == null) ? 0 : analysisId.hashCode());
		result = prime * result + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
		result = prime * result + ((memberDataselectionId == null) ? 0 : memberDataselectionId.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals an instance of this
	 * class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AnalysisFilterDataSelectionMember other = (AnalysisFilterDataSelectionMember) obj;
		// For each key field, two nulls count as equal.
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
		if (memberDataselectionId == null) {
			if (other.memberDataselectionId != null)
				return false;
		} else if (!memberDataselectionId.equals(other.memberDataselectionId))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Prints all five fields, including the two that equality ignores, so two equal members
		// can print differently.
		return "AnalysisFilterDataSelectionMember [analysisId=" + analysisId + ", dataSelectionId=" + dataSelectionId + ", memberDataselectionId=" + memberDataselectionId + ", componentName=" + componentName + ", dataSelectionTypeCode=" + dataSelectionTypeCode + "]";
	}

}
