/*
 * Holds a Pareto analysis result as a serializable value. It carries the names of the analysis,
 * reporting and grouping variable columns, the groups of column data, the column metadata for the
 * cumulative percent weighted count, and the set of columns withheld from the user. Every field is
 * read and written through plain getters and setters with no checks.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ParetoAnalysisResultsDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String analysisVariableColumn;
	private String reportingVariableColumn;
	private String groupingVariableColumn;
	private Collection<ParetoGroupDTO> partoGroups;
	/**
	 * Starts as an empty HashSet so callers can add restrictions without a null check.
	 * setRestrictedColumns replaces the set outright, null included. Duplicates collapse according
	 * to ColumnMeta's equals and hashCode.
	 */
	private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();
	private ColumnMeta cumulativePercentWeightedCountColumMeta;
	
	
	public ColumnMeta getCumulativePercentWeightedCountColumMeta() {
		return cumulativePercentWeightedCountColumMeta;
	}
	public void setCumulativePercentWeightedCountColumMeta(ColumnMeta cumulativePercentWeightedCountColumMeta) {
		this.cumulativePercentWeightedCountColumMeta = cumulativePercentWeightedCountColumMeta;
	}
	public String getAnalysisVariableColumn() {
		return analysisVariableColumn;
	}
	public void setAnalysisVariableColumn(String analysisVariableColumn) {
		this.analysisVariableColumn = analysisVariableColumn;
	}
	public String getReportingVariableColumn() {
		return reportingVariableColumn;
	}
	public void setReportingVariableColumn(String reportingVariableColumn) {
		this.reportingVariableColumn = reportingVariableColumn;
	}
	public String getGroupingVariableColumn() {
		return groupingVariableColumn;
	}
	public void setGroupingVariableColumn(String groupingVariableColumn) {
		this.groupingVariableColumn = groupingVariableColumn;
	}
	public Collection<ParetoGroupDTO> getPartoGroups() {
		return partoGroups;
	}
	public void setPartoGroups(Collection<ParetoGroupDTO> partoGroups) {
		this.partoGroups = partoGroups;
	}
	public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}
	
	public Set<ColumnMeta> getRestrictedColumns() {
		return restrictedColumns;
	}
	@Override
	public String toString() {
		// Leaves out restrictedColumns and the cumulative column metadata, so log lines built from
		// it do not show them.
		return "ParetoAnalysisResultsDTO [analysisVariableColumn=" + analysisVariableColumn
				+ ", reportingVariableColumn=" + reportingVariableColumn + ", groupingVariableColumn="
				+ groupingVariableColumn + ", partoGroups=" + partoGroups + "]";
	}
	
}
