/*
 * Looks up the stable periods stored for one project id through the stability monitoring DAO chain
 * and converts them to DTOs for getStablePeriods. setProjectId must be called before execution.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectStablePeriodDTO;

import java.util.List;

/**
 * Fetch stable periods for a given project id.
 */
public class FetchStablePeriodsCommand extends CommandBase {

	private List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods;
	private String projectId;

	@Override
	protected void runCommand() throws PAMException {
		List<StabilityMonitoringProjectStablePeriod> stablePeriodList = PAMSpringBeanLocator
				.getStabilityMonitoringProjectDefinitionDAO()
				.getStabilityMonitoringProjectStablePeriodDAO()
				.findStabilityMonitoringProjectStablePeriodListById(projectId);
		// The conversion to DTOs is done in the DAO helper, so the command exposes only DTOs and
		// no domain objects.
		stablePeriods = StabilityMonitoringProjectDefinitionDAOHelper
				.convertStablePeriodToDTOObject(stablePeriodList);
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods() {
		return stablePeriods;
	}
}
