/*
 * Fills a caller-supplied MigrationNewProjectDTO with the project's content name and description.
 * build writes into that same object, and getMigrationNewProjectDTO returns it.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;

public class MigrationProjectBuilder extends ContentOperator
{
    private MigrationNewProjectDTO migrationNewProjectDTO;
    private ContentMigrationInformationDTO projectContentMigrationInformationDTO;
			
	public MigrationProjectBuilder(ContentMigrationInformationDTO projectContentMigrationInformationDTO, MigrationNewProjectDTO migrationNewProjectDTO ) {
		this.migrationNewProjectDTO = migrationNewProjectDTO;
		this.projectContentMigrationInformationDTO = projectContentMigrationInformationDTO;
	}
	           
	/**
	 * Overwrites any name or description already on the DTO, so call it before reading the DTO
	 * back.
	 */
	public void build()
	{
		// Uses the bare content name, without the "_<id>" suffix that the validator applies.
		migrationNewProjectDTO.setProjectName(projectContentMigrationInformationDTO.getContentName());
		migrationNewProjectDTO.setProjectDescription(projectContentMigrationInformationDTO.getContentDescription());		
	}
		
	public MigrationNewProjectDTO getMigrationNewProjectDTO() {
		return migrationNewProjectDTO;
	}


	
}
