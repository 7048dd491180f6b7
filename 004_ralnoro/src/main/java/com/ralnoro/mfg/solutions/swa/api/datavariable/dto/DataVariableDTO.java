/*
 * Groups data variable tables with analysis types in one serializable object. Both lists are
 * package-visible fields with no default, so they stay null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.datavariable.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;

import java.io.Serializable;
import java.util.List;

public class DataVariableDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  List<DataVariableTableDTO> dataVariableTableDTOs;

  List<AnalysisTypeDTO> analysisTypeDTOs;

  public List<DataVariableTableDTO> getDataVariableTableDTOs() {
    return dataVariableTableDTOs;
  }

  public void setDataVariableTableDTOs(List<DataVariableTableDTO> dataVariableTableDTOs) {
    this.dataVariableTableDTOs = dataVariableTableDTOs;
  }

  public List<AnalysisTypeDTO> getAnalysisTypeDTOs() {
    return analysisTypeDTOs;
  }

  public void setAnalysisTypeDTOs(List<AnalysisTypeDTO> analysisTypeDTOs) {
    this.analysisTypeDTOs = analysisTypeDTOs;
  }

}
