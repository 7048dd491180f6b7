/*
 * Holds the names of the variables one control chart is drawn from, as plain strings rather than
 * values: the plotted analysis variable, the reporting variable, the ucl and lcl limit variables
 * and the mean variable. The service client fills all five fields and sets each to a fixed name,
 * except the reporting variable, which comes from the analysis.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto;

public class ControlChartDTO {

	/**
	 * Set through setControlChartAnalysisVariableName, whose parameter is named
	 * analysisVariableName.
	 */
	private String controlChartAnalysisVariableName;
	private String reportingVariableName;
	private String uclVariableName;
	private String lclVariableName;
	private String meanVariableName;

	public String getControlChartAnalysisVariableName() {
		return controlChartAnalysisVariableName;
	}

	public void setControlChartAnalysisVariableName(String analysisVariableName) {
		this.controlChartAnalysisVariableName = analysisVariableName;
	}

	public String getReportingVariableName() {
		return reportingVariableName;
	}

	public void setReportingVariableName(String reportingVariableName) {
		this.reportingVariableName = reportingVariableName;
	}

	public String getUclVariableName() {
		return uclVariableName;
	}

	public void setUclVariableName(String uclVariableName) {
		this.uclVariableName = uclVariableName;
	}

	public String getLclVariableName() {
		return lclVariableName;
	}

	public void setLclVariableName(String lclVariableName) {
		this.lclVariableName = lclVariableName;
	}
	/**
	 * @return the meanVariableName
	 */
	public String getMeanVariableName() {
		return meanVariableName;
	}

	/**
	 * @param meanVariableName the meanVariableName to set
	 */
	public void setMeanVariableName(String meanVariableName) {
		this.meanVariableName = meanVariableName;
	}
}
