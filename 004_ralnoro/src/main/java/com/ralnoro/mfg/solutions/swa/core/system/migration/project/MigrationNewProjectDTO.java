package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationNewContentDTO;

/**
 * The project a migration creates: the name and description it gets on the target system, plus
 * the migration information and creator carried by the base class.
 */
public class MigrationNewProjectDTO extends MigrationNewContentDTO {
	private String projectName;
	private String projectDescription;

	public MigrationNewProjectDTO(ContentMigrationInformationDTO contentMigrationInformationDTO, IdentityDTO createdByUserIdentityDTO) {
		super(contentMigrationInformationDTO, createdByUserIdentityDTO);
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}
}
