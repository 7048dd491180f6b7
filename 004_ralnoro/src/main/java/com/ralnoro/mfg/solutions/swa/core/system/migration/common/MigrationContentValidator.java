/*
 * Validator for one content item. Its base check confirms that the content's creator exists as an
 * identity on the target system and records an error otherwise. The resolved identity is kept so
 * later steps can reuse it, and subclasses add a duplicate check.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public abstract class MigrationContentValidator extends MigrationPackageDataValidator {

	private ContentMigrationInformationDTO contentMigrationInformationDTO = null;
	private IdentityDTO createdByUserIdentityDTO = null;
	private SWAIdentityService swaIdentityService = null;

	public MigrationContentValidator(ContentMigrationInformationDTO contentMigrationInformationDTO,
			ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.contentMigrationInformationDTO = contentMigrationInformationDTO;
		this.swaIdentityService = swaIdentityService;
	}

	public ContentMigrationInformationDTO getContentMigrationInformationDTO() {
		return contentMigrationInformationDTO;
	}
	
	/**
	 * Runs only the owner check. Subclasses that override this without calling super lose it.
	 */
	@Override
	public void validate() {
		validateOwner();
	}

	/**
	 * Failure is recorded in the error list rather than thrown, so callers must check
	 * hasCriticalErrors after validate().
	 */
	protected void validateOwner() {

		try {
			// Overwrites any identity resolved by an earlier call. It stays null until this has
			// run successfully.
			createdByUserIdentityDTO = swaIdentityService.getSWAIdentity(contentMigrationInformationDTO.getContentCreatedByUser(), true, false, false);
			// A null identity is treated as an unknown user and raised with the invalid-owner
			// code, so it lands in the same catch as errors thrown by the identity service.
			if (createdByUserIdentityDTO == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_CONTENT_INVALID_OWNER, "Content owner name '" 
						+ contentMigrationInformationDTO.getContentCreatedByUser() + "' is invalid, Please ensure that the user:" +
						contentMigrationInformationDTO.getContentCreatedByUser() + " exists on target system");
			}
		} catch (WarrantyException e) {
			// Only WarrantyException is caught, and any other exception type propagates to the
			// caller.
			addError(e);
		}
	}
	
	/**
	 * Must be implemented by each content type; nothing in the base class calls it.
	 */
	public abstract boolean isDuplicate();

	public IdentityDTO getCreatedByUserIdentityDTO() {
		return createdByUserIdentityDTO;
	}

	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}
}
