/*
 * Carries the filter criteria for one child analysis: a single group-variable criterion, lists of
 * reporting-variable and additional criteria, and the subset group and analysis names. Each field
 * starts null and is set and read through plain accessors.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import java.io.Serializable;
import java.util.List;

public class ChildAnalysisFilterCriteria implements Serializable{

	/**
	 * Fixed at 1, so changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	private FilterCriteriaDTO groupVariableFilterCritera;
	
	private List<FilterCriteriaDTO> reportingVariableFilterCriteraList;
	
	/**
	 * Unlike the other four fields, this one is not included in the toString output.
	 */
	private List<FilterCriteriaDTO> additionalFilterCriteraList;

	
	private String subsetGroupName;
	
	private String analysisName;

	/**
	 * Returns the stored list itself, not a copy, so any change the caller makes shows up here.
	 */
	public List<FilterCriteriaDTO> getAdditionalFilterCriteraList() {
		return additionalFilterCriteraList;
	}

	public void setAdditionalFilterCriteraList(List<FilterCriteriaDTO> additionalFilterCriteraList) {
		this.additionalFilterCriteraList = additionalFilterCriteraList;
	}
	
	public FilterCriteriaDTO getGroupVariableFilterCritera() {
		return groupVariableFilterCritera;
	}

	public void setGroupVariableFilterCritera(FilterCriteriaDTO groupVariableFilterCritera) {
		this.groupVariableFilterCritera = groupVariableFilterCritera;
	}

	public List<FilterCriteriaDTO> getReportingVariableFilterCriteraList() {
		return reportingVariableFilterCriteraList;
	}

	public void setReportingVariableFilterCriteraList(List<FilterCriteriaDTO> reportingVariableFilterCriteraList) {
		this.reportingVariableFilterCriteraList = reportingVariableFilterCriteraList;
	}

	public String getSubsetGroupName() {
		return subsetGroupName;
	}

	public void setSubsetGroupName(String subsetGroupName) {
		this.subsetGroupName = subsetGroupName;
	}

	public String getAnalysisName() {
		return analysisName;
	}
	
	public void setAnalysisName(String analysisName) {
		this.analysisName = analysisName;
	}
	@Override
	public String toString() {
		return "ChildAnalysisFilterCriteria [groupVariableFilterCritera=" + groupVariableFilterCritera
				+ ", reportingVariableFilterCriteraList=" + reportingVariableFilterCriteraList + ", subsetGroupName="
				+ subsetGroupName + ", analysisName=" + analysisName + "]";
	}

}
