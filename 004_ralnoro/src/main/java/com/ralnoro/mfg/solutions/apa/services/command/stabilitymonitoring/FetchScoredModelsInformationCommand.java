/*
 * Fetches score information for every model of a project through the model score info DAO,
 * filtered by project id and running mode. Set both values before execution and read the list
 * through getModelScoreInfoInformation, which is null until a run completes.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.List;

public class FetchScoredModelsInformationCommand extends CommandBase {

    private String projectId;

    /**
     * Passed unchanged to the DAO query; its default is 0 if the setter is never called.
     */
    private int runningMode;

    /**
     * Package-private; replaced with the DAO's list on each run.
     */
    List<StabilityMonitoringProjectModelScoreInfoDTO> modelScoreInfoInformation;

    @Override
    protected void runCommand() throws PAMException {
        this.modelScoreInfoInformation = PAMSpringBeanLocator
                .getStabilityMonitoringProjectModelScoreInfoDAO().findAllModelsScoreInformation(
                        projectId, runningMode);
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public void setRunningMode(final int runningMode) {
        this.runningMode = runningMode;
    }

    public List<StabilityMonitoringProjectModelScoreInfoDTO> getModelScoreInfoInformation() {
        return this.modelScoreInfoInformation;
    }
}
