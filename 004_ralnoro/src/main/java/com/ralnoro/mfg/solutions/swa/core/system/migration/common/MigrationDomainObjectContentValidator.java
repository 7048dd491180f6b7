/*
 * Decides whether a migrated domain object already exists in the target and, if it does, records
 * an error so the object is not migrated again. validate runs the inherited checks first and stops
 * when they left critical errors. It then asks isDuplicate, which fetches the object's meta by
 * content type and id; any meta found counts as a duplicate. A failed fetch is recorded as an
 * error and is treated as not found.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public class MigrationDomainObjectContentValidator extends MigrationContentValidator {
	/**
	 * Used only by isDuplicate; the getter exposes it to subclasses.
	 */
	private DomainObjectMetaService domainObjectMetaService;

	public MigrationDomainObjectContentValidator(ContentMigrationInformationDTO domainObjectContentMigrationInformationDTO, DomainObjectMetaService domainObjectMetaService,  ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService) {
		super(domainObjectContentMigrationInformationDTO, importInformationDTO, swaResultSetViewingService, swaIdentityService);
		this.domainObjectMetaService = domainObjectMetaService;
	}

	@Override
	public boolean isDuplicate() {
		DomainObjectMeta domainObjectMeta = null;
		try {
			// Looks up by content type and id, passing the fixed first argument as is. A fetch
			// failure is logged and recorded as an error, so the content is not migrated.
			domainObjectMeta = domainObjectMetaService.fetchObject("WRNA", getContentMigrationInformationDTO().getContentType(), getContentMigrationInformationDTO().getContentId());
		} catch (MfgCommonsException e) {
			getLogger().error("Error while fetching dataselection " + getContentMigrationInformationDTO(), e);
			addError(e);
		}

		// A failed fetch also reaches this point with null, so the method returns false and the
		// recorded fetch error stands in for a duplicate error.
		if (domainObjectMeta == null) {
			return false;
		}
		return true;
	}

	@Override
	public void validate() {
		super.validate();
		// The duplicate lookup runs only on content that passed the inherited checks.
		if (hasCriticalErrors())
			return;

		if (isDuplicate()) {
			addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_CONTENT_ALREADY_EXISTS, "Object with same name already exists"));
			return;
		}
	} 
	
	public DomainObjectMetaService getDomainObjectMetaService() {
		return domainObjectMetaService;
	}
}
