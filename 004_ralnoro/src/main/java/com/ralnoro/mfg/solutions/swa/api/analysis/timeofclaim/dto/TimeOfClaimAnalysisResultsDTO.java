/*
 * Holds the result of a time-of-claim analysis for the client side: the three variable column
 * names taken from the analysis, the columns of the result table, and the set of columns marked
 * restricted. Instances are filled through setters after construction.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TimeOfClaimAnalysisResultsDTO {

	private String analysisVariableName;
	private String reportingVariableName;
	private String groupVariableName;
	private Collection<ColumnDTO> columns;
	/**
	 * Starts as an empty HashSet so callers can addAll into it straight away, and equal ColumnMeta
	 * entries are kept once. The setter replaces the whole set, and a null passed there makes
	 * later addAll calls fail.
	 */
	private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();
	
	public String getAnalysisVariableName() {
		return analysisVariableName;
	}
	
	public void setAnalysisVariableName(String analysisVariableName) {
		this.analysisVariableName = analysisVariableName;
	}
	
	public String getReportingVariableName() {
		return reportingVariableName;
	}
	
	public void setReportingVariableName(String groupVariableName) {
		this.reportingVariableName = groupVariableName;
	}

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}
	
	public String getGroupVariableName() {
		return groupVariableName;
	}

	public void setGroupVariableName(String groupVariableName) {
		this.groupVariableName = groupVariableName;
	}

	public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}

	public Set<ColumnMeta> getRestrictedColumns() {
		return restrictedColumns;
	}
	
	/**
	 * Lists the three names and the columns but not the restricted set; the columns part relies on
	 * the collection's own toString.
	 */
	@Override
	public String toString() {
		return "TimeOfClaimAnalysisResultsDTO [analysisVariableName="
				+ analysisVariableName + ", reportingVariableName="
				+ reportingVariableName + ", groupVariableName="
				+ groupVariableName + ", columns=" + columns
				+ "]";
	}

}
