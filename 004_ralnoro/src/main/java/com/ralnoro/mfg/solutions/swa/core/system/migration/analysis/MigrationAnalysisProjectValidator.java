package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.project.MigrationExistingProjectReader;

/**
 * A class for validating project information for analysis from the package (read via {@link MigrationAnalysisProjectReader})
 * and attempting to find the corresponding project in target system
 * 
 *
 */
public class MigrationAnalysisProjectValidator extends MigrationPackageDataValidator {
	private String analysisId;
	
	/**
	 * represents content migration information for project from the package
	 */
	private ContentMigrationInformationDTO projectContentMigrationInformationDTO;
	
	/**
	 * represents the project in target system
	 */
	private WarrantyProject warrantyProject;

	private ProjectsService projectsService;

	/**
	 * Constructor for MigrationAnalysisProjectValidator
	 * 
	 * @param analysisId represents ID of the analysis being migrated
	 * @param importInformationDTO import information of the migration package
	 * @param swaResultSetViewingService service for reading package data
	 * @param projectsService for access of content from target system
	 */
	public MigrationAnalysisProjectValidator(String analysisId, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService,ProjectsService projectsService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.analysisId=analysisId;
		this.projectsService=projectsService;
		
	}
	
	/**
	 * Runs three steps in order: read the analysis's project from the package, require its
	 * information, then find that project in the target system. Each step returns at its first
	 * error, so the getters may return null after validate().
	 */
	@Override
	public void validate() {
	
		MigrationAnalysisProjectReader analysisProjectReader = new MigrationAnalysisProjectReader(this.analysisId,getImportInformationDTO(), getSwaResultSetViewingService());
		analysisProjectReader.read();
		if (analysisProjectReader.hasCriticalErrors())
		{
			addError(analysisProjectReader.getErrors());
			return;
		}
		
		this.projectContentMigrationInformationDTO=analysisProjectReader.getProjectContentMigrationInformationDTO();
		
		// Null here means the package gave no project ID for the analysis, or the project's
		// details were not read.
		if(this.projectContentMigrationInformationDTO == null)
		{		
			addError(new WarrantyException(
					WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR,"Error while fetching project information for analysis ID:" + analysisId + ". Please ensure that valid entry exists in package tables("+
							"PROJECT_ID_PKG" + " and " + "PROJECT_NODE_PKG"+")"));
			return;
		}
		
		// The reader is built from the package project information, so it can only run once that
		// information is known to be non-null.
		MigrationExistingProjectReader projectMigrationInformationReader = new MigrationExistingProjectReader(this.projectContentMigrationInformationDTO, getImportInformationDTO(), getSwaResultSetViewingService(),projectsService);

		projectMigrationInformationReader.read();

		if (projectMigrationInformationReader.hasCriticalErrors())
		{
			addError(projectMigrationInformationReader.getErrors());
			return;
		}

		warrantyProject = projectMigrationInformationReader.getWarrantyProject();

		// A null project means no matching project exists in the target system. The error names
		// the mapped project name and the package's creating user.
		if (warrantyProject == null )
		{
			addError(new WarrantyException(
					WarrantyCommonExceptionCode.SWA_MIGRATION_PROJECT_DEFINITION_ERROR, "Error project: " + projectMigrationInformationReader.getNewProjectName() + " containing analysis is not found in target system, for user:" + this.projectContentMigrationInformationDTO.getContentCreatedByUser()));
					return;
		}	
			
	}

	/**
	 * returns project content information for the analysis from package
	 * 
	 * @return project content information for the analysis from package
	 */
	public ContentMigrationInformationDTO getProjectContentMigrationInformationDTO() {
		return projectContentMigrationInformationDTO;
	}

	/**
	 * returns project in target system for the analysis from package
	 * 
	 * @return project in target system for the analysis from package
	 */
	public WarrantyProject getWarrantyProject() {
		// Non-null only when every step of validate() succeeded.
		return warrantyProject;
	}

	

}
