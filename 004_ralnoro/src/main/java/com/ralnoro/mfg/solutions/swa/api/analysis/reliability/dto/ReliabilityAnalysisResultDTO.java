package com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

/**
 * Gathers the per-chart and per-table DTOs for one reliability analysis result. Every DTO field
 * stays null until set. Only restrictedColumns starts non-null.
 */
public class ReliabilityAnalysisResultDTO {

  private ProbabilityPlotDTO probabilityPlotDTO;

  private HazardChartDTO hazardChartDTO;

  private FailureProbabilityChartDTO failureProbabilityChartDTO;

  private CumulativeProbabilityChartDTO cumulativeProbabilityChartDTO;

  private BLifeTableDTO bLifeTableDTO;

  private DistributionDTO distributionDTO;

  private ProjectedValueTableDTO projectedValueTableDTO;

  /**
   * Starts empty rather than null, so callers can iterate without a check unless
   * setRestrictedColumns(null) was called. Membership follows ColumnMeta's equals and hashCode, so
   * equal entries collapse into one.
   */
  private Set<ColumnMeta> restrictedColumns = new HashSet<>();

  /**
   * @return the probabilityPlotDTO
   */
  public ProbabilityPlotDTO getProbabilityPlotDTO() {
    return probabilityPlotDTO;
  }

  /**
   * @param probabilityPlotDTO the probabilityPlotDTO to set
   */
  public void setProbabilityPlotDTO(ProbabilityPlotDTO probabilityPlotDTO) {
    this.probabilityPlotDTO = probabilityPlotDTO;
  }

  /**
   * @return the hazardChartDTO
   */
  public HazardChartDTO getHazardChartDTO() {
    return hazardChartDTO;
  }

  /**
   * @param hazardChartDTO the hazardChartDTO to set
   */
  public void setHazardChartDTO(HazardChartDTO hazardChartDTO) {
    this.hazardChartDTO = hazardChartDTO;
  }

  /**
   * @return the failureProbabilityChartDTO
   */
  public FailureProbabilityChartDTO getFailureProbabilityChartDTO() {
    return failureProbabilityChartDTO;
  }

  /**
   * @param failureProbabilityChartDTO the failureProbabilityChartDTO to set
   */
  public void setFailureProbabilityChartDTO(FailureProbabilityChartDTO failureProbabilityChartDTO) {
    this.failureProbabilityChartDTO = failureProbabilityChartDTO;
  }

  /**
   * @return the cumulativeProbabilityChartDTO
   */
  public CumulativeProbabilityChartDTO getCumulativeProbabilityChartDTO() {
    return cumulativeProbabilityChartDTO;
  }

  /**
   * @param cumulativeProbabilityChartDTO the cumulativeProbabilityChartDTO to set
   */
  public void setCumulativeProbabilityChartDTO(CumulativeProbabilityChartDTO cumulativeProbabilityChartDTO) {
    this.cumulativeProbabilityChartDTO = cumulativeProbabilityChartDTO;
  }

  /**
   * @return the bLifeTableDTO
   */
  public BLifeTableDTO getbLifeTableDTO() {
    // The lower-case b after "get" keeps the bean-style property name "bLifeTableDTO". Renaming to
    // getBLifeTableDTO changes that derived name.
    return bLifeTableDTO;
  }

  /**
   * @param bLifeTableDTO the bLifeTableDTO to set
   */
  public void setbLifeTableDTO(BLifeTableDTO bLifeTableDTO) {
    this.bLifeTableDTO = bLifeTableDTO;
  }

  /**
   * @return the distributionDTO
   */
  public DistributionDTO getDistributionDTO() {
    return distributionDTO;
  }

  /**
   * @param distributionDTO the distributionDTO to set
   */
  public void setDistributionDTO(DistributionDTO distributionDTO) {
    this.distributionDTO = distributionDTO;
  }

  /**
   * @return the projectedValueTableDTO
   */
  public ProjectedValueTableDTO getProjectedValueTableDTO() {
    return projectedValueTableDTO;
  }

  /**
   * @param projectedValueTableDTO the projectedValueTableDTO to set
   */
  public void setProjectedValueTableDTO(ProjectedValueTableDTO projectedValueTableDTO) {
    this.projectedValueTableDTO = projectedValueTableDTO;
  }

  /**
   * @return the restrictedColumns
   */
  public Set<ColumnMeta> getRestrictedColumns() {
    // Returns the live set, so adding to or removing from it changes this DTO.
    return restrictedColumns;
  }

  /**
   * @param restrictedColumns the restrictedColumns to set
   */
  public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
    // Stores the given set itself, not a copy. Later changes by the caller show up here.
    this.restrictedColumns = restrictedColumns;
  }

}
