/*
 * Checks that a project can be migrated and, if so, prepares the MigrationNewProjectDTO used to
 * create it. validate first runs the shared checks of MigrationContentValidator. It then uses
 * MigrationExistingProjectReader to look for an existing project owned by the creator under the
 * "<name>_<id>" name, and reports lookup errors or a duplicate as errors. Only when all checks
 * pass does it build the DTO with that same name and the content description.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationContentValidator;

public class MigrationProjectMigrationInformationValidator extends MigrationContentValidator
{
	private ProjectsService projectsService;
    private MigrationNewProjectDTO migrationNewProjectDTO;
	private WarrantyProject warrantyProject;
	private MigrationExistingProjectReader projectMigrationInformationReader;
	
    public MigrationProjectMigrationInformationValidator(ContentMigrationInformationDTO projectContentMigrationInformationDTO, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService, ProjectsService projectsService) {
        super(projectContentMigrationInformationDTO,importInformationDTO, swaResultSetViewingService, swaIdentityService);
        this.projectsService = projectsService;
    }
    
    @Override
    public void validate()
    {
    	super.validate();
    	if (hasCriticalErrors())
    	{
    		return;
    	}
    	// isDuplicate must run before the reader is checked, since getExistingProject is what
    	// creates and stores projectMigrationInformationReader.
    	boolean duplicate = isDuplicate();
        // Lookup errors are reported in place of a duplicate result, because a failed lookup finds
        // no project and would otherwise pass as no duplicate.
        if (projectMigrationInformationReader.hasCriticalErrors())
        {
            addError(projectMigrationInformationReader.getErrors());
            return;
        }
    	if (duplicate)
        {
             addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_CONTENT_ALREADY_EXISTS, "Project with same name already exists"));
             return;
        }
        
        // Reached only when no error stopped validation; until then getMigrationNewProjectDTO
        // returns null. The name set here is the same one the duplicate check searched for.
        migrationNewProjectDTO = new MigrationNewProjectDTO(getContentMigrationInformationDTO(),getCreatedByUserIdentityDTO());
		migrationNewProjectDTO.setProjectName(projectMigrationInformationReader.getNewProjectName());
		migrationNewProjectDTO.setProjectDescription(getContentMigrationInformationDTO().getContentDescription());

	}
    
    @Override
    public boolean isDuplicate()
    {
    	// Also keeps the found project, so getWarrantyProject reflects the latest duplicate check.
    	warrantyProject = getExistingProject();
        if (warrantyProject != null)
        {
            return true;
        }
        return false;	
    }
    
    public WarrantyProject getExistingProject()
    {		
        projectMigrationInformationReader = new MigrationExistingProjectReader(getContentMigrationInformationDTO(),getImportInformationDTO(), getSwaResultSetViewingService(), projectsService);
        projectMigrationInformationReader.read();
        return projectMigrationInformationReader.getWarrantyProject();       	
    }
    
    public MigrationNewProjectDTO getMigrationNewProjectDTO() {
		return migrationNewProjectDTO;
	}

	public WarrantyProject getWarrantyProject() {
		return warrantyProject;
	}	

}
