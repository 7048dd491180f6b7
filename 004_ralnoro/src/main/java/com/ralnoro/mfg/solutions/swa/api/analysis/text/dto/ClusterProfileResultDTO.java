/*
 * Carries a text-analysis cluster profile result: a collection of per-cluster ClusterProfileDTO
 * entries plus the four column names under which profile rows expose the variable name, the
 * variable value, the percent within the cluster and the percent overall. Each column name starts
 * with a fixed default and can be overridden by its setter. The profile collection has no default
 * and stays null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.dto;

import java.util.Collection;

public class ClusterProfileResultDTO {
	
	/**
	 * The static constant equals the default of reportingVariableNameColumnName but is not tied to
	 * it, so overriding that field through its setter leaves the constant unchanged.
	 */
	public static final String REPORTING_VARIABLE_NAME_COLUMN_NAME = "VARIABLE";
	
	private String percentageClusterColumnName = "PERCENT_CLUSTER";
	private String percentageOverallColumnName = "PERCENT_OVERALL";
	
	private String reportingVariableNameColumnName = "VARIABLE";
	private String reportingVariableValueColumnName = "VALUE";

	private Collection<ClusterProfileDTO> clusterProfileDTOs;

	public String getReportingVariableNameColumnName() {
		return reportingVariableNameColumnName;
	}
	public String getReportingVariableValueColumnName() {
		return reportingVariableValueColumnName;
	}
	public String getPercentageClusterColumnName() {
		return percentageClusterColumnName;
	}
	public String getPercentageOverallColumnName() {
		return percentageOverallColumnName;
	}

	public void setClusterProfileDTOs(Collection<ClusterProfileDTO> clusterProfileDTOs2) {
		this.clusterProfileDTOs = clusterProfileDTOs2;
		
	}
	public Collection<ClusterProfileDTO> getClusterProfileDTOs() {
		return clusterProfileDTOs;
	}

	public void setPercentageClusterColumnName(String percentageClusterColumnName) {
		this.percentageClusterColumnName = percentageClusterColumnName;
	}
	public void setPercentageOverallColumnName(String percentageOverallColumnName) {
		this.percentageOverallColumnName = percentageOverallColumnName;
	}
	
	public void setReportingVariableNameColumnName(String reportingVariableNameColumnName) {
		this.reportingVariableNameColumnName = reportingVariableNameColumnName;
	}
	public void setReportingVariableValueColumnName(String reportingVariableValueColumnName) {
		this.reportingVariableValueColumnName = reportingVariableValueColumnName;
	}
}
