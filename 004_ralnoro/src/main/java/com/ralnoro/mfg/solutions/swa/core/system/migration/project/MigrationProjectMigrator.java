/*
 * Migrates one project in three steps: validate, build, create. validate runs a fresh
 * MigrationProjectMigrationInformationValidator and keeps its prepared MigrationNewProjectDTO.
 * build hands that DTO back, and create asks ContentServiceClient to make the project. Errors from
 * validation and creation are collected through addError rather than thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationContentMigrator;

public class MigrationProjectMigrator extends MigrationContentMigrator<MigrationNewProjectDTO>
{
    private ContentServiceClient contentServiceClient;
    private ProjectsService projectsService;
    private SWAIdentityService swaIdentityService;
    private MigrationStatusDTO migrationStatusDTO;
    private MigrationNewProjectDTO migrationNewProjectDTO;
  
    public MigrationProjectMigrator(ContentMigrationInformationDTO projectMigrationInformationDTO, ImportInformationDTO importInformationDTO, MigrationStatusDTO migrationStatusDTO, ContentServiceClient contentServiceClient, SWAResultSetViewingService swaResultSetViewingService, ProjectsService projectsService, SWAIdentityService swaIdentityService ) {
    	super(projectMigrationInformationDTO,importInformationDTO,swaResultSetViewingService);
        this.contentServiceClient = contentServiceClient;
        this.projectsService = projectsService;
        this.swaIdentityService = swaIdentityService;
        this.migrationStatusDTO = migrationStatusDTO;
    }
    
    @Override
    public boolean validate() {
    	// The ProjectsService and SWAIdentityService given to the constructor are used only here,
    	// passed on to the validator.
    	MigrationProjectMigrationInformationValidator projectMigrationInformationValidator = new MigrationProjectMigrationInformationValidator(getContentMigrationInformationDTO(), getImportInformationDTO(),getSwaResultSetViewingService(),swaIdentityService,projectsService);
    	projectMigrationInformationValidator.validate();
    	if (projectMigrationInformationValidator.hasCriticalErrors())
    	{
    		// Copies the validator's errors to this migrator and returns false, leaving
    		// migrationNewProjectDTO unset.
    		addError(projectMigrationInformationValidator.getErrors());
    		return false;
    	}
    	migrationNewProjectDTO = projectMigrationInformationValidator.getMigrationNewProjectDTO();
        return true;
    }

    @Override
    public MigrationNewProjectDTO build()
    {
    	// Returns null unless validate succeeded earlier, so validate must be called first.
    	return migrationNewProjectDTO;
    }
    
    @Override
    public void create(MigrationNewProjectDTO project)
    {
        try
        {
            // The creator is passed by name, taken from the DTO's created-by identity.
            contentServiceClient.createProject(project.getProjectName(), project.getProjectDescription(), project.getCreatedByUserIdentityDTO().getName());
        }
        catch (WarrantyException ae)
        {
            // A creation failure is recorded, not rethrown, so callers must check the errors to
            // know whether the project was made.
            addError(ae);
        }
    }
}
