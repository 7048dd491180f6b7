package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;
import java.util.Set;

/**
 * One filter column of an analysis. Its identity is the composite AnalysisFilterId alone, and the
 * flag fields are kept as strings.
 */
public class AnalysisFilter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private AnalysisFilterId analysisFilterId; 
	private String operatorCode;
	private String value;
	private String isLongValueList;
	private String excludeFlag;
	private Set<AnalysisFilterValue> analysisFilterValues;
	
	/**
	 * @return the analysisFilterValues
	 */
	public Set<AnalysisFilterValue> getAnalysisFilterValues() {
		return analysisFilterValues;
	}
	/**
	 * @param analysisFilterValues the analysisFilterValues to set
	 */
	public void setAnalysisFilterValues(Set<AnalysisFilterValue> analysisFilterValues) {
		this.analysisFilterValues = analysisFilterValues;
	}
	/**
	 * @return the analysisFilterId
	 */
	public AnalysisFilterId getAnalysisFilterId() {
		return analysisFilterId;
	}
	/**
	 * @param analysisFilterId the analysisFilterId to set
	 */
	public void setAnalysisFilterId(AnalysisFilterId analysisFilterId) {
		this.analysisFilterId = analysisFilterId;
	}
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return the isLongValueList
	 */
	public String getIsLongValueList() {
		return isLongValueList;
	}
	/**
	 * @param isLongValueList the isLongValueList to set
	 */
	public void setIsLongValueList(String isLongValueList) {
		this.isLongValueList = isLongValueList;
	}
	/**
	 * @return the excludeFlag
	 */
	public String getExcludeFlag() {
		return excludeFlag;
	}
	/**
	 * @param excludeFlag the excludeFlag to set
	 */
	public void setExcludeFlag(String excludeFlag) {
		this.excludeFlag = excludeFlag;
	}
	/**
	 * The hash uses only analysisFilterId, which keeps it consistent with equals. With a null id
	 * the result is 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((analysisFilterId == null) ? 0 : analysisFilterId.hashCode());
		return result;
	}
	/**
	 * Filters with the same id are equal even if operator, value, flags or values differ. Adding
	 * such a filter to a HashSet keeps the existing one and drops the new one. Changing the id
	 * while the filter is in a set breaks lookup.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AnalysisFilter other = (AnalysisFilter) obj;
		if (analysisFilterId == null) {
			if (other.analysisFilterId != null)
				return false;
		} else if (!analysisFilterId.equals(other.analysisFilterId))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "AnalysisFilter [analysisFilterId=" + analysisFilterId + ", operatorCode=" + operatorCode + ", value=" + value + ", isLongValueList=" + isLongValueList + ", excludeFlag=" + excludeFlag + ", analysisFilterValues=" + analysisFilterValues + "]";
	}

	 
}
