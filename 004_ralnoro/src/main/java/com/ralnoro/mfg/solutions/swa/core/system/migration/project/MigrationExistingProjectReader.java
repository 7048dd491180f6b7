/*
 * Checks whether the creator of a migrated project already owns a project named after it. read
 * asks ProjectsService for that user's projects and keeps the one whose name equals
 * getNewProjectName, ignoring case. getWarrantyProject then returns it, or null if none matched or
 * read was not called.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationContentReader;

import java.util.List;

public class MigrationExistingProjectReader extends MigrationContentReader {

	private ProjectsService projectsService;
	private WarrantyProject warrantyProject;
	
	public MigrationExistingProjectReader(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService, ProjectsService projectsService ) {
		super(contentMigrationInformationDTO, importInformationDTO, swaResultSetViewingService);
		this.projectsService = projectsService;
	}

	public void read()
	{
		List<WarrantyProject> projectsForUser = null;
		try {
			projectsForUser = projectsService.getProjectsForUser(getContentMigrationInformationDTO().getContentCreatedByUser());
		} catch (WarrantyException e) {
			// A lookup failure is recorded through addError instead of thrown, which leaves the
			// list null so no project is found.
			addError(e);
		}
		if (projectsForUser != null)
		{
			for (WarrantyProject project: projectsForUser)
			{
				// If several names match, the last one in the list is kept.
				if (project.getName().equalsIgnoreCase(getNewProjectName()))
				{
					warrantyProject = project;
				}
			}
		}
	}

	public String getNewProjectName()
	{	
		// Joins content name and id with an underscore, so name "Claims" and id "42" give
		// "Claims_42".
		return getContentMigrationInformationDTO().getContentName() + "_" + getContentMigrationInformationDTO().getContentId();
	}

	public WarrantyProject getWarrantyProject() {
		return warrantyProject;
	}	




}
