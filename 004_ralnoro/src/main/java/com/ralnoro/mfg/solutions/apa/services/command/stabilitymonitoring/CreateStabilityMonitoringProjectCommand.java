/*
 * Creates a stability monitoring project. It stamps the supplied DTO with the current user's
 * unique name and refuses it when the business rules checker reports a duplicate name. It then
 * sets the deleted flag and the dates, saves the DTO through the DAO, and registers it as a
 * PublicType object of type StabilityMonitoringAnalysis. The field first holds the caller's DTO
 * and is then replaced by the one the DAO returns, which the getter exposes after the run.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.Date;

/**
 * Executes the saving a new StabilityMonitoringProjectDefinition to the database
 * and registers it as a PublicType object in the metadata hierarchy.
 *
 */
public class CreateStabilityMonitoringProjectCommand extends CommandBase {

	/**
	 * Holds the caller's DTO until the save, then the DTO returned by saveProjectDefinition.
	 */
	private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition;

	public CreateStabilityMonitoringProjectCommand(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition) {
		this.stabilityMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
	}

	/**
	 * Saves the Stability Monitoring project as a PublicType object in the metadata hierarchy
	 */
	private void createPublicType() throws PAMException {
		// Key and name are read from the field at call time, so this must run after the save has
		// replaced it with the DAO's returned DTO.
		PublicTypeObjectCreateExecutor createExec = (PublicTypeObjectCreateExecutor) createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setContainerInterface(this);
		createExec.setDatabaseKey(stabilityMonitoringProjectDefinition.getProjectId());
		createExec.setObjectName(stabilityMonitoringProjectDefinition.getProjectName());
		createExec.setObjectType("StabilityMonitoringAnalysis");
		createExec.execute();
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The current user's unique name is recorded on the DTO before the rules check and the
			// save.
			stabilityMonitoringProjectDefinition.setPersonOmrName(getUserUniqueName());

			StabilityMonitoringProjectDefinitionBusinessRulesChecker busRuleChecker = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(
					PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO(),
					stabilityMonitoringProjectDefinition);
			// One Date instance is shared, so the created and modified dates are set to the same
			// instant.
			Date markupDate = new Date();

			// A duplicate name stops the command before any row or metadata object is written.
			if (busRuleChecker.doesDuplicateNameExists()) {
				throw new PAMException("There is another Stability Monitoring project with the same name. Please provide an unique name for"
						+ "Stability Monitoring project");
			}

			// New projects start unflagged; the delete command sets this flag to true and keeps
			// the row.
			stabilityMonitoringProjectDefinition.setIsMarkedDeletedFlag(false);
	  		stabilityMonitoringProjectDefinition.setProjectCreatedDate(markupDate);
	  		stabilityMonitoringProjectDefinition.setProjectModifiedDate(markupDate);

	  		// Reassigning keeps the DAO's returned DTO, which createPublicType then reads.
	  		stabilityMonitoringProjectDefinition =PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().saveProjectDefinition(stabilityMonitoringProjectDefinition);
	  		createPublicType();
		}
	  	catch (Exception ex) {
			// Every failure, including the duplicate-name PAMException above, leaves wrapped in a
			// new PAMException; a failure in createPublicType comes after the save has already
			// run.
			throw new PAMException(ex);
		}
	}

	public StabilityMonitoringProjectDefinitionDTO getStabilityMonitoringProjectDefinition() {
		return stabilityMonitoringProjectDefinition;
	}

	public void setStabilityMonitoringProjectDefinition(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition) {
		this.stabilityMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
	}
}
