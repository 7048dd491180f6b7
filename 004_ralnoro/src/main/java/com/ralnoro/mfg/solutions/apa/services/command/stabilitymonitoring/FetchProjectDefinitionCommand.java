/*
 * Loads a stability monitoring project's full definition through the DAO and converts it into a
 * DTO. setProjectId must be called before execution, and the result is read through
 * getProjectDefinition.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

public class FetchProjectDefinitionCommand extends
        CommandBase {

    private String projectId;

    /**
     * Null until runCommand completes; it is replaced on each run.
     */
    private StabilityMonitoringProjectDefinitionDTO projectDefinition;

    @Override
    protected void runCommand() throws PAMException {
        final StabilityMonitoringProjectDefinition project = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().fetchFullDefinition(this.projectId);
        // The domain object from the DAO is passed straight to the helper, so how a missing
        // project is handled depends on those two calls.
        this.projectDefinition = StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(project);
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public StabilityMonitoringProjectDefinitionDTO getProjectDefinition() {
        return this.projectDefinition;
    }
}
