/*
 * Holds one code/value pair of an analysis parameter, linked to its analysis by the analysis id
 * string.
 */
package com.ralnoro.mfg.commons.client.analysis;

import java.io.Serializable;

/**
 * One parameter value of an analysis.
 */
public class AnalysisParam implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter's own Integer key, separate from the String analysisId it belongs to.
	 */
	private Integer id;
	private String analysisId;
	private String paramCode;
	/**
	 * The value is kept as text whatever its meaning, so callers convert it themselves.
	 */
	private String paramValue;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAnalysisId() {
		return analysisId;
	}

	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
