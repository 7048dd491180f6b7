/*
 * Abstract holder for one piece of content that migration will create: the migration information
 * describing it and the identity of the user to record as its creator. Both are set once in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;

public abstract class MigrationNewContentDTO {
	private ContentMigrationInformationDTO contentMigrationInformationDTO;
	private IdentityDTO createdByUserIdentityDTO;
    
	public ContentMigrationInformationDTO getContentMigrationInformationDTO() {
		return contentMigrationInformationDTO;
	}
	
	public MigrationNewContentDTO(ContentMigrationInformationDTO contentMigrationInformationDTO, IdentityDTO createdByUserIdentityDTO) {
		this.contentMigrationInformationDTO = contentMigrationInformationDTO;
		this.createdByUserIdentityDTO = createdByUserIdentityDTO;
	}
	
	public IdentityDTO getCreatedByUserIdentityDTO() {
		return createdByUserIdentityDTO;
	}
}
