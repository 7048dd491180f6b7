package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

/**
 * Holds the column names a hazard chart is read by, plus its column list. The event bin default
 * matches the other chart DTOs. groupVariableColumnName and columns stay null until set.
 */
public class HazardChartDTO {

  private String eventTISBinBuildColumnName = "EVENT_TIS_BIN_BUILD";

  /**
   * This default is lower case, unlike the upper-case defaults beside it. The setter replaces it
   * outright, null included.
   */
  private String hazardFNCColumnName = "hazardfnc";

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
   * @return the hazardFNCColumnName
   */
  public String getHazardFNCColumnName() {
    return hazardFNCColumnName;
  }

  /**
   * @param hazardFNCColumnName the hazardFNCColumnName to set
   */
  public void setHazardFNCColumnName(String hazardFNCColumnName) {
    this.hazardFNCColumnName = hazardFNCColumnName;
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
