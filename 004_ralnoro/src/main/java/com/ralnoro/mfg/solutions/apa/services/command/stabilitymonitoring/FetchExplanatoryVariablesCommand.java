/*
 * Loads the explanatory variables stored for one project. runCommand asks the explanatory variable
 * DAO, reached through the project definition DAO, for the list matching projectId. It then
 * converts the domain objects to DTOs with StabilityMonitoringProjectDefinitionDAOHelper.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;

import java.util.List;

public class FetchExplanatoryVariablesCommand extends CommandBase {

	private List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables;
	/**
	 * Must be set with setProjectId before the command runs, since runCommand passes it straight
	 * to the lookup.
	 */
	private String projectId;

	@Override
	protected void runCommand() throws PAMException {
		List<StabilityMonitoringProjectExplanatoryVariable> expVars = 
				PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
				getStabilityMonitoringProjectExplanatoryVariableDAO().findStabilityMonitoringProjectExplanatoryVariableListById(projectId);
		explanatoryVariables = StabilityMonitoringProjectDefinitionDAOHelper.convertExplanatoryVariablesToDTOObject(expVars);
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns null until runCommand has completed.
	 */
	public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExplanatoryVariables() {
		return explanatoryVariables;
	}

}
