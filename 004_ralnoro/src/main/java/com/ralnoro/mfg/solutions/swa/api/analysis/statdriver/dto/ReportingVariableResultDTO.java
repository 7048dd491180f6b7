/*
 * Holds the reporting-variable output of a stat driver analysis: a collection of
 * ReportingVariableChartDTO plus the names of the result columns for the variable, its value, the
 * average claim rate, the upper and lower limits, the mean and the count of limit exceedances.
 * Each name field starts at the matching public constant and can be replaced per instance, so code
 * reading a result should use the getters rather than the constants.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto;

import java.util.Collection;

/**
 * This class is responsible for holding the output for Reporting Variable Stat Driver analysis.
 *
 */
public class ReportingVariableResultDTO {
	
	/**
	 * Same value as ImportanceListDTO.REPORTING_VARIABLE_COLUMN_NAME, so by default both outputs
	 * use the same column for the reporting variable.
	 */
	public static final String REPORTING_VARIABLE_COLUMN_NAME             = "VAR_NAME";
	public static final String REPORTING_VARIABLE_VALUE_COLUMN_NAME       = "VALUE";
	/**
	 * These constants are public so other classes can use the default names, but an instance may
	 * carry different ones after a setter call.
	 */
	public static final String AVERAGE_CLAIM_RATE_COLUMN_NAME             = "_SUBU_";
	public static final String UPPER_LIMIT_COLUMN_NAME                    = "_UDLU_";
	public static final String LOWER_LIMIT_COLUMN_NAME                    = "_LDLU_";
	public static final String MEAN_COLUMN_NAME                           = "_U_";
	public static final String COUNT_PER_UNIT_LIMIT_EXCEEDED_COLUMN_NAME  = "_EXLIM_";
	
	/**
	 * Each field is set from its constant when the object is created; a setter given null leaves
	 * its getter returning null rather than the default.
	 */
	private String averageClaimRateColumnName = AVERAGE_CLAIM_RATE_COLUMN_NAME;
	private String upperLimitColumnName       = UPPER_LIMIT_COLUMN_NAME;
	private String lowerLimitColumnName       = LOWER_LIMIT_COLUMN_NAME;
	private String meanColumnName             = MEAN_COLUMN_NAME;
	private String reportingVariableColumnName      = REPORTING_VARIABLE_COLUMN_NAME;
	private String reportingVariableValueColumnName = REPORTING_VARIABLE_VALUE_COLUMN_NAME;
	private String countPerUnitLimitExceededColumnName = COUNT_PER_UNIT_LIMIT_EXCEEDED_COLUMN_NAME;

	/**
	 * Null until setReportingVariableChartsDTO is called; the setter stores the collection
	 * reference it is given.
	 */
	private Collection<ReportingVariableChartDTO> reportingVariableChartsDTO;
	
	public Collection<ReportingVariableChartDTO> getReportingVariableChartsDTO() {
		return reportingVariableChartsDTO;
	}

	/**
	 * @param reportingVariableChartsDTO the reportingVariableChartsDTO to set
	 */
	public void setReportingVariableChartsDTO(
			Collection<ReportingVariableChartDTO> reportingVariableChartsDTO) {
		this.reportingVariableChartsDTO = reportingVariableChartsDTO;
	}

	/**
	 * @return the reportingVariableColumnName
	 */
	public String getReportingVariableColumnName() {
		return reportingVariableColumnName;
	}

	/**
	 * @param reportingVariableColumnName the reportingVariableColumnName to set
	 */
	public void setReportingVariableColumnName(String reportingVariableColumnName) {
		this.reportingVariableColumnName = reportingVariableColumnName;
	}

	/**
	 * Returns the per-instance name, which equals AVERAGE_CLAIM_RATE_COLUMN_NAME unless
	 * setAverageClaimRateColumnName replaced it.
	 */
	public String getAverageClaimRateColumnName() {
		return averageClaimRateColumnName;
	}
	
	public String getUpperLimitColumnName() {
		return upperLimitColumnName;
	}
	
	public String getLowerLimitColumnName() {
		return lowerLimitColumnName;
	}
	
	public String getMeanColumnName() {
		return meanColumnName;
	}

	/**
	 * @param averageClaimRateColumnName the averageClaimRateColumnName to set
	 */
	public void setAverageClaimRateColumnName(String averageClaimRateColumnName) {
		this.averageClaimRateColumnName = averageClaimRateColumnName;
	}

	/**
	 * @param upperLimitColumnName the upperLimitColumnName to set
	 */
	public void setUpperLimitColumnName(String upperLimitColumnName) {
		this.upperLimitColumnName = upperLimitColumnName;
	}

	/**
	 * @param lowerLimitColumnName the lowerLimitColumnName to set
	 */
	public void setLowerLimitColumnName(String lowerLimitColumnName) {
		this.lowerLimitColumnName = lowerLimitColumnName;
	}

	/**
	 * @param meanColumnName the meanColumnName to set
	 */
	public void setMeanColumnName(String meanColumnName) {
		this.meanColumnName = meanColumnName;
	}

	public void setReportingVariableValueColumnName(
			String reportingVariableValueColumnName) {
		this.reportingVariableValueColumnName = reportingVariableValueColumnName;
	}

	public String getReportingVariableValueColumnName() {
		return reportingVariableValueColumnName;
	}
	
	/**
	 * @param countPerUnitLimitExceededColumnName the countPerUnitLimitExceededColumnName to set
	 */
	public void setCountPerUnitLimitExceededColumnName(
			String countPerUnitLimitExceededColumnName) {
		// Only this field changes; COUNT_PER_UNIT_LIMIT_EXCEEDED_COLUMN_NAME keeps its default
		// value for every other instance.
		this.countPerUnitLimitExceededColumnName = countPerUnitLimitExceededColumnName;
	}

	/**
	 * @return countPerUnitLimitExceededColumnName
	 */
	public String getCountPerUnitLimitExceededColumnName() {
		return countPerUnitLimitExceededColumnName;
	}
}
