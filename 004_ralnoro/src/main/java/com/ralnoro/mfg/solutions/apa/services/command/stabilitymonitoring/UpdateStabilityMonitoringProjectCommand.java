/*
 * Copies an edited project from its DTO onto the stored full definition, then saves it through
 * StabilityMonitoringProjectDefinitionHelper. The saved result is turned back into a DTO in the
 * same field. The DTO must be set before the command runs and holds the result afterwards.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.Date;

public class UpdateStabilityMonitoringProjectCommand extends CommandBase {
	/**
	 * Serves as both input and output: runCommand replaces it with the DTO built from the saved
	 * project.
	 */
	private StabilityMonitoringProjectDefinitionDTO projectDTO;

	@Override
	protected void runCommand() throws PAMException {
		boolean updateTargetVariable = false;

		// Only the project id of this converted copy picks which stored project is loaded; its
		// other values are copied field by field below.
		StabilityMonitoringProjectDefinition project = StabilityMonitoringProjectDefinitionDAOHelper
				.convertFullDefinitionDTOToDomainObject(projectDTO);

		StabilityMonitoringProjectDefinition persistedProject = PAMSpringBeanLocator
				.getStabilityMonitoringProjectDefinitionDAO()
				.fetchFullDefinition(project.getProjectId());

		persistedProject.setProjectName(project.getProjectName());
		persistedProject
				.setProjectDescription(project.getProjectDescription());

		persistedProject.setProjectCreatedDate(project.getProjectCreatedDate());
		// The created date comes from the DTO, while the modified date is always the current time.
		persistedProject.setProjectModifiedDate(new Date());

		persistedProject.setProjectStatusCode(project.getProjectStatusCode());

		persistedProject.setIsMarkedDeletedFlag(project.getIsMarkedDeletedFlag());
		persistedProject.setIsScheduledFlag(project.getIsScheduledFlag());
		persistedProject.setIsSharedFlag(project.getIsSharedFlag());

		//Date Interval
		persistedProject.setAggregationMethodCode(project.getAggregationMethodCode());
		persistedProject.setPeriodicityIntervalCode(project.getPeriodicityIntervalCode());
		persistedProject.setPeriodicityNumber(project.getPeriodicityNumber());

		// Fitting options
		persistedProject.setApplyTestWhileFitting(project.getApplyTestWhileFitting());
		persistedProject.setFitEndDateTime(project.getFitEndDateTime());
		persistedProject.setFitStartDateTime(project.getFitStartDateTime());
		persistedProject.setLastFitDateTime(project.getLastFitDateTime());
		
		//Project PageMark
		persistedProject.setProjectPageMark(project.getProjectPageMark());
		
		// UNLOCK THE PROJECT
		persistedProject.setProjectLock(false);

		// Only the transformation code of the target variable is compared and copied. The flag set
		// here tells updateProjectDefinition to write the target variable through its own DAO.
		if (!persistedProject.getTargetVariable().getTransformationCode()
				.equals(project.getTargetVariable().getTransformationCode())) {
			persistedProject.getTargetVariable().setTransformationCode(
					project.getTargetVariable().getTransformationCode());
			updateTargetVariable = true;
		}

		// The four child collections (explanatory variables, stable periods, model associations,
		// scoring information) are each replaced wholesale. Each is cleared and refilled from the
		// DTO, so any child missing from the DTO drops out of the stored project.
		persistedProject.getExplanatoryVariables().clear();
		for (StabilityMonitoringProjectExplanatoryVariable expVar : project
				.getExplanatoryVariables()) {
			persistedProject.addExplanatoryVariable(expVar);
		}

		persistedProject.getStablePeriods().clear();
		for (StabilityMonitoringProjectStablePeriod sPeriod : project
				.getStablePeriods()) {
			persistedProject.addStablePeriod(sPeriod);
		}

		persistedProject.getModelAssociations().clear();
		for (StabilityMonitoringProjectModelAssociation modelAssoc : project
				.getModelAssociations()) {
			persistedProject.addModelAssociation(modelAssoc);
		}
		
		// Replace the scoring information of the project
		persistedProject.getScoringInformation().clear();
		for (StabilityMonitoringProjectScoreInfo scoreInfo : project
				.getScoringInformation()) {
			persistedProject.addScoringInformation(scoreInfo);
		}
		
		// The save runs in its own new transaction. It throws the lock error if the stored
		// project's lock flag is set.
		persistedProject = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper()
				.updateProjectDefinition(persistedProject, updateTargetVariable);
		
		// The DTO is rebuilt from the saved definition, so callers read back the values that were
		// actually stored.
		projectDTO = StabilityMonitoringProjectDefinitionDAOHelper
				.convertFullDomainObjectToDTO(persistedProject);
		
		
	}

	public StabilityMonitoringProjectDefinitionDTO getProjectDTO() {
		return projectDTO;
	}

	public void setProjectDTO(
			StabilityMonitoringProjectDefinitionDTO projectDTO) {
		this.projectDTO = projectDTO;
	}
}
