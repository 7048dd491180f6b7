/*
 * Holds the importance-list output of a stat driver analysis: its output columns plus the names of
 * the column holding the reporting variable and of the column holding the exceeds-decision-limit
 * flag. Both names start at the defaults declared here and can be changed per instance through the
 * setters, and a separate ColumnMeta collection is carried alongside them.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.Collection;

/**
 * This class is responsible for holding the Importance List outputs from 
 * Stat Driver analysis.
 *
 */
public class ImportanceListDTO {

	/**
	 * Public, and equal to the same constant in ReportingVariableResultDTO, so both outputs name
	 * the reporting variable column alike by default.
	 */
	public static final String REPORTING_VARIABLE_COLUMN_NAME                   = "VAR_NAME";
	
	/**
	 * Private, so other code reads this name only through getExceedsDecisionLimitColumnName.
	 */
	private static final String EXCEEDS_DECISION_LIMIT_COLUMN_NAME = "YNFLAG";
	
	private Collection<ColumnDTO> columns;
	
	private Collection<ColumnMeta> reportingVariableColumnValuesColumnMeta;
	
	/**
	 * The getter returns this field, not the constant, so a setter call overrides the default for
	 * this instance only, and passing null makes the getter return null.
	 */
	private String reportingVariableColumnName = REPORTING_VARIABLE_COLUMN_NAME;
	
	private String exceedsDecisionLimitColumnName = EXCEEDS_DECISION_LIMIT_COLUMN_NAME;
	
	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	public String getReportingVariableColumnName() {
		return reportingVariableColumnName;
	}
	
	public String getExceedsDecisionLimitColumnName() {
		return exceedsDecisionLimitColumnName;
	}

	public void setReportingVariableColumnName(String reportingVariableColumnName) {
		this.reportingVariableColumnName = reportingVariableColumnName;
	}
	
	public void setExceedsDecisionLimitColumnName(
			String exceedsDecisionLimitColumnName) {
		this.exceedsDecisionLimitColumnName = exceedsDecisionLimitColumnName;
	}

	/**
	 * @param reportingVariableColumnValuesColumnMeta the reportingVariableColumnValuesColumnMeta to set
	 */
	public void setReportingVariableColumnValuesColumnMeta(
			Collection<ColumnMeta> reportingVariableColumnValuesColumnMeta) {
		this.reportingVariableColumnValuesColumnMeta = reportingVariableColumnValuesColumnMeta;
	}

	/**
	 * @return the reportingVariableColumnValuesColumnMeta
	 */
	public Collection<ColumnMeta> getReportingVariableColumnValuesColumnMeta() {
		return reportingVariableColumnValuesColumnMeta;
	}
}
