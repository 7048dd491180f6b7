/*
 * Abstract base for migrators of domain objects. It passes the migration information, import
 * information and result-set service up to the generic content migrator and keeps the domain
 * object meta service for subclasses. The type parameter restricts the new-content DTO to domain
 * object DTOs.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;

public abstract class MigrationDomainObjectMigrator<T extends MigrationNewDomainObjectDTO> extends MigrationContentMigrator<T> {
	private DomainObjectMetaService domainObjectMetaService;

	public MigrationDomainObjectMigrator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, DomainObjectMetaService domainObjectMetaService, SWAResultSetViewingService swaResultSetViewingService) {
		super(contentMigrationInformationDTO, importInformationDTO, swaResultSetViewingService);
		this.domainObjectMetaService = domainObjectMetaService;
	}

	public DomainObjectMetaService getDomainObjectMetaService() {
		return domainObjectMetaService;
	}
}
