/*
 * Serializable carrier for the outcome of a path analysis. It holds a list of Sankey diagram
 * groups and the metadata of the columns a consumer needs to read them: element id and label,
 * confidence, support, path count, operation and path. It also keeps the set of restricted
 * columns. It has no logic of its own, and callers fill it through its setters.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.path.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PathAnalysisResultDTO implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /**
   * Starts as an empty HashSet so callers can add to it right away; every other field is null
   * until its setter runs.
   */
  private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();
  /**
   * Each entry is one group's diagram; stays null if never set.
   */
  private List<SankeyDiagramDTO> pathGroups;
  private ColumnMeta elementIdColumnMeta;
  private ColumnMeta elementLabelColumnMeta;
  private ColumnMeta confidenceColumnMeta;
  private ColumnMeta supportColumnMeta;
  private ColumnMeta pathCountColumnMeta;
  
  private ColumnMeta operationColumnMeta;
  
  private ColumnMeta pathColumnMeta;
  
  /**
   * Returns the held set itself, so additions made through it change this object.
   */
  public Set<ColumnMeta> getRestrictedColumns() {
    return restrictedColumns;
  }
  
  /**
   * Replaces the set wholesale; passing null here makes later additions through the getter fail.
   */
  public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
    this.restrictedColumns = restrictedColumns;
  }

  public List<SankeyDiagramDTO> getPathGroups() {
    return pathGroups;
  }

  public void setPathGroups(List<SankeyDiagramDTO> pathGroups) {
    this.pathGroups = pathGroups;
  }

  public ColumnMeta getElementIdColumnMeta() {
    return elementIdColumnMeta;
  }

  public void setElementIdColumnMeta(ColumnMeta elementIdColumnMeta) {
    this.elementIdColumnMeta = elementIdColumnMeta;
  }

  public ColumnMeta getElementLabelColumnMeta() {
    return elementLabelColumnMeta;
  }

  public void setElementLabelColumnMeta(ColumnMeta elementLabelColumnMeta) {
    this.elementLabelColumnMeta = elementLabelColumnMeta;
  }

  public ColumnMeta getConfidenceColumnMeta() {
    return confidenceColumnMeta;
  }

  public void setConfidenceColumnMeta(ColumnMeta confidenceColumnMeta) {
    this.confidenceColumnMeta = confidenceColumnMeta;
  }

  public ColumnMeta getSupportColumnMeta() {
    return supportColumnMeta;
  }

  public void setSupportColumnMeta(ColumnMeta supportColumnMeta) {
    this.supportColumnMeta = supportColumnMeta;
  }

  public ColumnMeta getPathCountColumnMeta() {
    return pathCountColumnMeta;
  }

  public void setPathCountColumnMeta(ColumnMeta pathCountColumnMeta) {
    this.pathCountColumnMeta = pathCountColumnMeta;
  }

  public ColumnMeta getOperationColumnMeta() {
    return operationColumnMeta;
  }

  public void setOperationColumnMeta(ColumnMeta operationColumnMeta) {
    this.operationColumnMeta = operationColumnMeta;
  }

  public void setPathColumnMeta(ColumnMeta pathColumnMeta) {
    this.pathColumnMeta = pathColumnMeta;
  }

  public ColumnMeta getPathColumnMeta() {
    return pathColumnMeta;
  }
}
