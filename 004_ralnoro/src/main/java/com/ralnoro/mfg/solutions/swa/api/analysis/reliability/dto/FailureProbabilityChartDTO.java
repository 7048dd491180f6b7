package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

/**
 * Same shape as CumulativeProbabilityChartDTO except for the default fail distribution column
 * name. The name fields start with defaults. groupVariableColumnName and columns stay null until
 * set.
 */
public class FailureProbabilityChartDTO {

  private String eventTISBinBuildColumnName = "EVENT_TIS_BIN_BUILD";

  /**
   * This default is upper case, unlike the cumulative chart's "cumulativeFailDist". A setter value
   * replaces it outright, and null is stored as given.
   */
  private String failDistColumnName = "FAILDIST";

  private String groupVariableColumnName;

  private Collection<ColumnDTO> columns;

  /**
   * @return the eventTISBinBuildColumnName
   */
  public String getEventTISBinBuildColumnName() {
    return eventTISBinBuildColumnName;
  }

  /**
   * @param eventTISBinBuildColumnName the eventTISBinBuildColumnName to set
   */
  public void setEventTISBinBuildColumnName(String eventTISBinBuildColumnName) {
    this.eventTISBinBuildColumnName = eventTISBinBuildColumnName;
  }

  /**
   * @return the failDistColumnName
   */
  public String getFailDistColumnName() {
    return failDistColumnName;
  }

  /**
   * @param failDistColumnName the failDistColumnName to set
   */
  public void setFailDistColumnName(String failDistColumnName) {
    this.failDistColumnName = failDistColumnName;
  }

  /**
   * @return the groupVariableColumnName
   */
  public String getGroupVariableColumnName() {
    return groupVariableColumnName;
  }

  /**
   * @param groupVariableColumnName the groupVariableColumnName to set
   */
  public void setGroupVariableColumnName(String groupVariableColumnName) {
    this.groupVariableColumnName = groupVariableColumnName;
  }

  /**
   * @return the columns
   */
  public Collection<ColumnDTO> getColumns() {
    return columns;
  }

  /**
   * @param columns the columns to set
   */
  public void setColumns(Collection<ColumnDTO> columns) {
    this.columns = columns;
  }


}
