/*
 * Marks new-content DTOs that describe domain objects and adds nothing beyond the parent's fields.
 * It is the bound on the domain object migrator's type parameter.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;

public abstract class MigrationNewDomainObjectDTO extends MigrationNewContentDTO {

	public MigrationNewDomainObjectDTO(ContentMigrationInformationDTO contentMigrationInformationDTO, IdentityDTO createdByUserIdentityDTO) {
		super(contentMigrationInformationDTO, createdByUserIdentityDTO);
	}
}
