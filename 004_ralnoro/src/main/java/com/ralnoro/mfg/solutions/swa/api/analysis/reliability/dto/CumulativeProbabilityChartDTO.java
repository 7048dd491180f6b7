package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

/**
 * Holds the column names a cumulative probability chart is read by, plus its column list. The two
 * name fields start with defaults. groupVariableColumnName and columns stay null until set.
 */
public class CumulativeProbabilityChartDTO {

  private String eventTISBinBuildColumnName = "EVENT_TIS_BIN_BUILD";

  /**
   * This default differs in name and case from FailureProbabilityChartDTO's "FAILDIST". A setter
   * replaces it outright, null included.
   */
  private String failDistColumnName = "cumulativeFailDist";

  private String groupVariableColumnName;

  private Collection<ColumnDTO> columns;

  /**
   * @return the eventTISBinBuildColumnName
   */
  public String getEventTISBinBuildColumnName() {
    return eventTISBinBuildColumnName;
  }

  /**
   * @return the failDistColumnName
   */
  public String getFailDistColumnName() {
    return failDistColumnName;
  }

  /**
   * @return the groupVariableColumnName
   */
  public String getGroupVariableColumnName() {
    return groupVariableColumnName;
  }

  /**
   * @return the columns
   */
  public Collection<ColumnDTO> getColumns() {
    return columns;
  }

  /**
   * @param eventTISBinBuildColumnName the eventTISBinBuildColumnName to set
   */
  public void setEventTISBinBuildColumnName(String eventTISBinBuildColumnName) {
    this.eventTISBinBuildColumnName = eventTISBinBuildColumnName;
  }

  /**
   * @param failDistColumnName the failDistColumnName to set
   */
  public void setFailDistColumnName(String failDistColumnName) {
    this.failDistColumnName = failDistColumnName;
  }

  /**
   * @param groupVariableColumnName the groupVariableColumnName to set
   */
  public void setGroupVariableColumnName(String groupVariableColumnName) {
    this.groupVariableColumnName = groupVariableColumnName;
  }

  /**
   * @param columns the columns to set
   */
  public void setColumns(Collection<ColumnDTO> columns) {
    this.columns = columns;
  }

}
