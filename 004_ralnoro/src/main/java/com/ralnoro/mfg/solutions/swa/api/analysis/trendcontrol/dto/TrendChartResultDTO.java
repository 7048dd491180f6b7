/*
 * Carries the trend chart's table columns together with the column names of the analysis, grouping
 * and reporting variables selected in the analysis. The service client sets the columns and the
 * three names from the same Analysis. tableName has its own accessors but is left out of toString.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

public class TrendChartResultDTO {

	private String analysisVariableName;
	/**
	 * May be null or blank when no grouping is selected, since the client treats both as no
	 * grouping.
	 */
	private String groupVariableName;
	private String reportingVariableName;
	/**
	 * Built from the trend table result and stored as given; the setter does not copy it.
	 */
	private Collection<ColumnDTO> columns;
	private String tableName;

	public String getAnalysisVariableName() {
		return analysisVariableName;
	}

	public void setAnalysisVariableName(String analysisVariableName) {
		this.analysisVariableName = analysisVariableName;
	}

	public String getGroupVariableName() {
		return groupVariableName;
	}

	public void setGroupVariableName(String groupVariableName) {
		this.groupVariableName = groupVariableName;
	}

	public String getReportingVariableName() {
		return reportingVariableName;
	}

	public void setReportingVariableName(String reportingVariableName) {
		this.reportingVariableName = reportingVariableName;
	}

	/**
	 * @return the columns
	 */
	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	@Override
	public String toString() {
		return "TrendChartResultDTO [analysisVariableName=" + analysisVariableName + ", groupVariableName="
				+ groupVariableName + ", reportingVariableName=" + reportingVariableName + ", columns=" + columns
				+ "]";
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

}
