package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

/**
 * Holds the column names for a probability plot's series part and scatter part, plus the column
 * list. Most names start with defaults. scatterPlotXAxisLabelColumnName, groupVariableColumnName
 * and columns stay null until set.
 */
public class ProbabilityPlotDTO {

  private String seriesPlotXColumnName = "X";

  private String seriesPlotYColumnName = "Y";

  /**
   * Shares the "PROB" default with scatterPlotYAxisLabelColumnName. They are separate fields, so
   * setting one leaves the other unchanged.
   */
  private String seriesPlotToolTipColumnName = "PROB";

  /**
   * Same default "X" as seriesPlotXColumnName but a separate field, so setting one does not move
   * the other.
   */
  private String scatterPlotXColumnName = "X";

  private String scatterPlotYColumnName = "CDFY";

  /**
   * Unlike the other scatter names this has no default, so getters return null unless the setter
   * ran.
   */
  private String scatterPlotXAxisLabelColumnName;

  private String scatterPlotYAxisLabelColumnName = "PROB";

  /**
   * Each tool tip name is independent: the series tool tip defaults to "PROB", and this one
   * defaults to "CDFY_TOOLTIP".
   */
  private String scatterPlotToolTipColumnName = "CDFY_TOOLTIP";

  private String groupVariableColumnName;

  private Collection<ColumnDTO> columns;

  /**
   * @return the seriesPlotToolTipColumnName
   */
  public String getSeriesPlotToolTipColumnName() {
    return seriesPlotToolTipColumnName;
  }

  /**
   * @param seriesPlotToolTipColumnName the seriesPlotToolTipColumnName to set
   */
  public void setSeriesPlotToolTipColumnName(String seriesPlotToolTipColumnName) {
    this.seriesPlotToolTipColumnName = seriesPlotToolTipColumnName;
  }

  /**
   * @return the scatterPlotToolTipColumnName
   */
  public String getScatterPlotToolTipColumnName() {
    return scatterPlotToolTipColumnName;
  }

  /**
   * @param scatterPlotToolTipColumnName the scatterPlotToolTipColumnName to set
   */
  public void setScatterPlotToolTipColumnName(String scatterPlotToolTipColumnName) {
    this.scatterPlotToolTipColumnName = scatterPlotToolTipColumnName;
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

  /**
   * @return the seriesPlotXColumnName
   */
  public String getSeriesPlotXColumnName() {
    return seriesPlotXColumnName;
  }

  /**
   * @param seriesPlotXColumnName the seriesPlotXColumnName to set
   */
  public void setSeriesPlotXColumnName(String seriesPlotXColumnName) {
    this.seriesPlotXColumnName = seriesPlotXColumnName;
  }

  /**
   * @return the seriesPlotYColumnName
   */
  public String getSeriesPlotYColumnName() {
    return seriesPlotYColumnName;
  }

  /**
   * @param seriesPlotYColumnName the seriesPlotYColumnName to set
   */
  public void setSeriesPlotYColumnName(String seriesPlotYColumnName) {
    this.seriesPlotYColumnName = seriesPlotYColumnName;
  }

  /**
   * @return the scatterPlotXColumnName
   */
  public String getScatterPlotXColumnName() {
    return scatterPlotXColumnName;
  }

  /**
   * @param scatterPlotXColumnName the scatterPlotXColumnName to set
   */
  public void setScatterPlotXColumnName(String scatterPlotXColumnName) {
    this.scatterPlotXColumnName = scatterPlotXColumnName;
  }

  /**
   * @return the scatterPlotYColumnName
   */
  public String getScatterPlotYColumnName() {
    return scatterPlotYColumnName;
  }

  /**
   * @param scatterPlotYColumnName the scatterPlotYColumnName to set
   */
  public void setScatterPlotYColumnName(String scatterPlotYColumnName) {
    this.scatterPlotYColumnName = scatterPlotYColumnName;
  }

  /**
   * @return the scatterPlotXAxisLabelColumnName
   */
  public String getScatterPlotXAxisLabelColumnName() {
    return scatterPlotXAxisLabelColumnName;
  }

  /**
   * @param scatterPlotXAxisLabelColumnName the scatterPlotXAxisLabelColumnName to set
   */
  public void setScatterPlotXAxisLabelColumnName(String scatterPlotXAxisLabelColumnName) {
    this.scatterPlotXAxisLabelColumnName = scatterPlotXAxisLabelColumnName;
  }

  /**
   * @return the scatterPlotYAxisLabelColumnName
   */
  public String getScatterPlotYAxisLabelColumnName() {
    return scatterPlotYAxisLabelColumnName;
  }

  /**
   * @param scatterPlotYAxisLabelColumnName the scatterPlotYAxisLabelColumnName to set
   */
  public void setScatterPlotYAxisLabelColumnName(String scatterPlotYAxisLabelColumnName) {
    this.scatterPlotYAxisLabelColumnName = scatterPlotYAxisLabelColumnName;
  }

}
