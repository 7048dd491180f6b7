/*
 * Holds one filter value row: its composite id, the value text, an operator code and an exclude
 * flag, all null until set. It defines no equals or hashCode of its own, so two instances match
 * only by identity.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

/**
 * One filter value of an analysis filter column, keyed by AnalysisFilterValueId. Mapped by hbm.xml.
 */
public class AnalysisFilterValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private AnalysisFilterValueId analysisFilterValueId;
	private String value;
	private String operatorCode;
	/**
	 * Held as a String rather than a boolean, so its stored code passes through unchanged.
	 */
	private String excludeFlag;

	public AnalysisFilterValueId getAnalysisFilterValueId() {
		return analysisFilterValueId;
	}

	public void setAnalysisFilterValueId(AnalysisFilterValueId analysisFilterValueId) {
		this.analysisFilterValueId = analysisFilterValueId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getExcludeFlag() {
		return excludeFlag;
	}

	public void setExcludeFlag(String excludeFlag) {
		this.excludeFlag = excludeFlag;
	}

}
