/*
 * Scores every stability-monitoring project the DAO reports as scheduled, running one
 * ScoreScheduledStabilityMonitoringProjectCommand per project.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;

import java.util.List;

public class TriggerScheduledScoringProcessCommnad extends CommandBase {

	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(getClass());
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			// If fetching the list fails, the outer catch logs the error and no project is scored.
			List<StabilityMonitoringProjectDefinition> projects = PAMSpringBeanLocator
					.getStabilityMonitoringProjectDefinitionDAO()
					.findAllScheduledStabilityMonitoringProjects();
			// Projects are scored one after another. An exception from any project is logged and
			// the remaining projects are still scored, so the command itself completes normally.
			for (StabilityMonitoringProjectDefinition project : projects) {
				try {
					// A new command is created for each project, so no state carries over from one
					// project to the next.
					ScoreScheduledStabilityMonitoringProjectCommand command = new ScoreScheduledStabilityMonitoringProjectCommand();
					command.setProject(project);
					command.execute();
				} catch (Exception ex) {
					logger.error(PAMException.getDetailedStackTrace(ex));
				}
			}

		} catch (Exception ex) {
			// Errors are logged and not rethrown, so a caller of this command never sees a
			// failure.
			logger.error(PAMException.getDetailedStackTrace(ex));
		}
	}
}
