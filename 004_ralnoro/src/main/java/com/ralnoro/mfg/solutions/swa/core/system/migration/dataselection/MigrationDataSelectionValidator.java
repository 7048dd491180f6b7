/*
 * Validates a data selection content item in two stages: first the inherited domain-object content
 * checks, then a definition check by MigrationDataSelectionDefinitionValidator keyed on the item's
 * content id. A critical error at either stage ends validation at once, and errors from the second
 * stage are copied into this validator. The definition is kept only when both stages pass, so the
 * getter returns null before validate runs or after any failure.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectContentValidator;

public class MigrationDataSelectionValidator extends MigrationDomainObjectContentValidator {

	/**
	 * Assigned only at the end of a fully successful validate call.
	 */
	private DataSelectionDefinitionMigrationInformationDTO dataSelectionMigrationDefinition;

	public MigrationDataSelectionValidator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService,
			DomainObjectMetaService domainObjectMetaService, SWAIdentityService swaIdentityService) {
		super(contentMigrationInformationDTO, domainObjectMetaService, importInformationDTO, swaResultSetViewingService, swaIdentityService);
	}

	@Override
	public void validate() {
		super.validate();
		// Returning here leaves the definition null, so a caller must check hasCriticalErrors
		// before reading the getter.
		if (hasCriticalErrors()) {
			return;
		}

		MigrationDataSelectionDefinitionValidator dataSelectionDefinitionValidator = new MigrationDataSelectionDefinitionValidator(getContentMigrationInformationDTO().getContentId(), getImportInformationDTO(),
				getSwaResultSetViewingService());
		dataSelectionDefinitionValidator.validate();
		if (dataSelectionDefinitionValidator.hasCriticalErrors()) {
			// Copies the inner validator's errors so that callers reading this object's errors see
			// why it failed.
			addError(dataSelectionDefinitionValidator.getErrors());
			return;
		}

		this.dataSelectionMigrationDefinition = dataSelectionDefinitionValidator.getDataSelectionMigrationDefinition();

	}

	public DataSelectionDefinitionMigrationInformationDTO getDataSelectionMigrationDefinition() {
		return dataSelectionMigrationDefinition;
	}

}
