/*
 * Declares the service operations that persist a stability monitoring project around model fitting
 * and scoring. They cover saving and locking before a run, updating status and definition after
 * it, and updating model associations and identity details. The scoring commands use only the two
 * scoring operations: the scheduled command locks the project before its jobs, and both commands
 * report the final status afterwards.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

public interface StabilityMonitoringProjectDefinitionHelper
{

  public StabilityMonitoringProjectDefinitionDTO updateProjectAfterFitting (
                                        StabilityMonitoringProjectDefinitionDTO projectDefinition)
                                        throws PAMException;

  public StabilityMonitoringProjectDefinitionDTO saveProjectBeforeFitting (
                                                StabilityMonitoringProjectDefinitionDTO project)
                                                throws PAMException;

  public boolean updateProjectLockAndStatusBeforeFitting (
                                                           StabilityMonitoringProjectDefinitionDTO projectDefinition)
      throws PAMException;

  public StabilityMonitoringProjectDefinition updateProjectDefinition (
                                           StabilityMonitoringProjectDefinition projectDefinition,
                                           boolean updateTargetVariable) throws PAMException;

  public void updateModelAssociationInformation (StabilityMonitoringProjectDefinitionDTO project)
                                                                             throws PAMException;

  public void updateProjectIdentityDetails (StabilityMonitoringProjectDefinitionDTO project)
                                                                             throws PAMException;

  /**
   * Called from the finally blocks of both scoring commands with a score DTO whose status is
   * already SUCCESS or FAILED; those callers only log a PAMException thrown here.
   */
  public void updateProjectAfterScoring (
      StabilityMonitoringProjectDefinition projectDefinition,
      StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException;

  /**
   * The scheduled command passes a score DTO marked RUNNING and expects a PAMException with the
   * lock exception code when another operation holds the project.
   */
  public StabilityMonitoringProjectDefinition updateProjectLockAndStatusBeforeScoring (
      String projectID, StabilityMonitoringProjectScoreInfoDTO scoreInfo)
      throws PAMException;

}
