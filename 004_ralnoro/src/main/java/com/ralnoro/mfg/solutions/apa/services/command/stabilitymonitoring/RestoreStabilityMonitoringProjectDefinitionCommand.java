package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

/**
 * Brings a deleted project definition back. For a deleted one it may claim ownership and rename
 * it, then clears the deleted flag and saves. It re-creates the public-type object and hands
 * ownership back to the stored owner when that is someone else.
 */
public class RestoreStabilityMonitoringProjectDefinitionCommand extends CommandBase {

	private StabilityMonitoringProjectDefinitionDTO smProjectDefinitionDTO;

	public RestoreStabilityMonitoringProjectDefinitionCommand() {
		// Nothing to do.
	}

	public RestoreStabilityMonitoringProjectDefinitionCommand(
			StabilityMonitoringProjectDefinitionDTO smProjectDefinitionDTO) {
		this.smProjectDefinitionDTO = smProjectDefinitionDTO;
	}

	/**
	 * Create public type object for the stability monitoring project
	 * specified. This is called after the project definition has been
	 * restored in database.
	 * 
	 * @throws Exception
	 */
	public void createSMProjectPublicType() throws Exception {

		// The object is keyed by project id and named after the project name. It must be created
		// after the save so it uses the stored, possibly renamed, name.
		PublicTypeObjectCreateExecutor createExec = (PublicTypeObjectCreateExecutor) this
				.createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setContainerInterface(this);
		createExec.setDatabaseKey(this.smProjectDefinitionDTO.getProjectId());
		createExec.setObjectName(this.smProjectDefinitionDTO.getProjectName());
		createExec.setObjectType("StabilityMonitoringAnalysis");
		createExec.execute();
	}

	/**
	 * Delete public type object for the stability monitoring project
	 * specified. This should be called to clean up the public type object, if
	 * changing ownership of the restored project fails. (Delete created
	 * public type object, because it's initially created for the current
	 * user, but it's not accessible by old owner.)
	 * 
	 * @throws Exception
	 */
	private void deleteSMProjectPublicType() throws Exception {
		// Key, name and type must match those used in createSMProjectPublicType so the same object
		// is removed.
		PublicTypeObjectDeleteExecutor ptoDeleteExec = (PublicTypeObjectDeleteExecutor) this
				.createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
		ptoDeleteExec.setDatabaseKey(this.smProjectDefinitionDTO.getProjectId());
		ptoDeleteExec.setObjectName(this.smProjectDefinitionDTO.getProjectName());
		ptoDeleteExec.setObjectType("StabilityMonitoringAnalysis");
		ptoDeleteExec.execute();
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Captured before any ownership change below.
			String existingOwnerName = this.smProjectDefinitionDTO
					.getPersonOmrName();

			StabilityMonitoringProjectDefinitionBusinessRulesChecker busRuleChecker = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(
					PAMSpringBeanLocator
							.getStabilityMonitoringProjectDefinitionDAO(),
					this.smProjectDefinitionDTO);
			// The ownership claim and rename apply only to definitions marked deleted. The flag is
			// cleared and the definition saved in every case.
			if (busRuleChecker.isMarkedDeleted()) {
				// Clear existing assigned 'Owned By' info (i.e. claim ownership
				// of the project definition for the current user (unless
				// existing 'Owned By' is same as current user, then no change
				// necessary)).
				if (!(existingOwnerName.equalsIgnoreCase(getUserUniqueName()))) {
					// Change ownership of project definition to current user if
					// current 'Owned By' not a member of any PAM groups
					// (User/Administrator)
					if (!PAMMetadataUtils
							.isMemberOfAnyPamGroup(existingOwnerName)) {
						this.smProjectDefinitionDTO
								.setPersonOmrName(getUserUniqueName());
					}
				}

				// This runs after any ownership change, so duplicates are checked against the
				// owner the project will end up with.
				if (busRuleChecker.doesDuplicateNameExists()) {
					// If name duplicated, then rename
					StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand();
					uniqueNameGeneratorCmd
							.setCurrentSmProjectName(this.smProjectDefinitionDTO
									.getProjectName());
					uniqueNameGeneratorCmd
							.setSmProjectDefinitionOwnerToCheckAgainst(this.smProjectDefinitionDTO
									.getPersonOmrName());
					uniqueNameGeneratorCmd
							.setUniqueNameRequiredFor(PAMConst.UNIQUE_NAME_FOR_RESTORE);
					uniqueNameGeneratorCmd.execute();
					this.smProjectDefinitionDTO
							.setProjectName(uniqueNameGeneratorCmd
									.getUniqueSmProjectDefinitionName());
				}

			}
			this.smProjectDefinitionDTO.setIsMarkedDeletedFlag(false);
			// The DAO's returned DTO replaces the local one, so the later steps use the stored
			// values.
			this.smProjectDefinitionDTO = PAMSpringBeanLocator
					.getStabilityMonitoringProjectDefinitionDAO()
					.updateBasicDefinition(this.smProjectDefinitionDTO);
			createSMProjectPublicType();

			String owningUserId = this.smProjectDefinitionDTO
					.getPersonOmrName();
			// The public-type object was created for the current user. When another user owns the
			// project, ownership is transferred to them. If that transfer fails, the object is
			// deleted and the exception is not rethrown, so the restored definition stays saved.
			if (!owningUserId.equalsIgnoreCase(this.getUserUniqueName())) {
				try
				{
					StabilityMonitoringProjectChangeOwnerCommand changeOwnerCmd = new StabilityMonitoringProjectChangeOwnerCommand();
					changeOwnerCmd
							.setStabilityMonitoringProject(this.smProjectDefinitionDTO);
					changeOwnerCmd.changeSmartObjectOwnership(
							getUserUniqueName(), this.smProjectDefinitionDTO
									.getPersonOmrName());
				}
				catch (Exception ex)
				{
					//reverting the public type creation.
					deleteSMProjectPublicType();
				}
			}
		} catch (Exception ex) {
			// Every failure, including one from deleteSMProjectPublicType, surfaces as this single
			// message.
			throw new PAMException(
					"Failed to restore stability monitoring project definition");
		}
	}
}
