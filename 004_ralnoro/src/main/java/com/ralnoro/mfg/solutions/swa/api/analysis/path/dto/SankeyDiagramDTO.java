/*
 * Serializable data for one group's Sankey diagram: the group variable's value and display label,
 * the columns behind the diagram, and its nodes and links, both typed as SankeyDiagramElementDTO.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.path.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class SankeyDiagramDTO implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /**
   * All fields start null, and nothing here checks that the links refer to nodes in the node set.
   */
  private String groupVariableValue;
  private String groupVariableLabel;
  
  private List<ColumnDTO> columns;
  
  /**
   * Nodes are a Set, so duplicates collapse according to SankeyDiagramElementDTO's equals and
   * hashCode, whereas links are a List that keeps order and repeats.
   */
  private Set<SankeyDiagramElementDTO> sankeyDiagramNodes;
  private List<SankeyDiagramElementDTO> sankeyDiagramLinks;

  public String getGroupVariableValue() {
    return groupVariableValue;
  }

  public void setGroupVariableValue(String groupVariableValue) {
    this.groupVariableValue = groupVariableValue;
  }
  
  public String getGroupVariableLabel() {
    return groupVariableLabel;
  }

  public void setGroupVariableLabel(String groupVariableLabel) {
    this.groupVariableLabel = groupVariableLabel;
  }

  public List<ColumnDTO> getColumns() {
    return columns;
  }

  public void setColumns(List<ColumnDTO> columns) {
    this.columns = columns;
  }

  public Set<SankeyDiagramElementDTO> getSankeyDiagramNodes() {
    return sankeyDiagramNodes;
  }

  public void setSankeyDiagramNodes(Set<SankeyDiagramElementDTO> sankeyDiagramNodes) {
    this.sankeyDiagramNodes = sankeyDiagramNodes;
  }

  public List<SankeyDiagramElementDTO> getSankeyDiagramLinks() {
    return sankeyDiagramLinks;
  }

  public void setSankeyDiagramLinks(List<SankeyDiagramElementDTO> sankeyDiagramLinks) {
    this.sankeyDiagramLinks = sankeyDiagramLinks;
  }
}
