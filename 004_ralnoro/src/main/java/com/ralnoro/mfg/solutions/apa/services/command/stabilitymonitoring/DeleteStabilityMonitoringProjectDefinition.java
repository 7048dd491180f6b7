/*
 * Soft-deletes a stability monitoring project. It sets the DTO's deleted flag, writes the change
 * with the DAO's updateBasicDefinition, then removes the matching StabilityMonitoringAnalysis
 * PublicType object by the project's id and name. Any failure in either step is rethrown as a
 * PAMException with a fixed message.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

public class DeleteStabilityMonitoringProjectDefinition extends CommandBase {

	private StabilityMonitoringProjectDefinitionDTO smProjectDefinition;

	public DeleteStabilityMonitoringProjectDefinition(StabilityMonitoringProjectDefinitionDTO _smProjectDefinition) {
		smProjectDefinition = _smProjectDefinition;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The row is kept and only flagged, the reverse of the false flag set when a project
			// is created.
			smProjectDefinition.setIsMarkedDeletedFlag(true);
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(smProjectDefinition);
			// Runs after the update, so if metadata removal fails the flag is already written.
			deleteSMProjectPublicType();
		}
		catch (Exception ex) {
			throw new PAMException("Failed to delete Stability project Definition", ex);
		}
	}

	private void deleteSMProjectPublicType() throws Exception {
		PublicTypeObjectDeleteExecutor ptoDeleteExec =
				(PublicTypeObjectDeleteExecutor) createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
		// Id, name and type match the values used when the project's PublicType object was
		// created.
		ptoDeleteExec.setDatabaseKey(smProjectDefinition.getProjectId());
		ptoDeleteExec.setObjectName(smProjectDefinition.getProjectName());
		ptoDeleteExec.setObjectType("StabilityMonitoringAnalysis");
		ptoDeleteExec.execute();
	}
}
