/*
 * Migrates one combined data selection in the three steps of MigrationDomainObjectMigrator:
 * validate, build and create. validate runs MigrationCombinedDataSelectionValidator and, on
 * success, keeps the DTO that validator prepared. build passes that DTO to
 * MigrationCombinedDataSelectionBuilder. create sends a DTO to the data selection service client.
 * build needs validate to have returned true first, since the field it uses is set only there.
 * Errors from validation and from creation are recorded with addError instead of being thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService;

/**
 * Migrate combined data selection
 *
 */
public class MigrationCombinedDataSelectionMigrator extends MigrationDomainObjectMigrator<MigrationCombinedDataSelectionDTO> {

	private SWAIdentityService swaIdentityService;
	private DataSelectionServiceClient dataSelectionServiceClient;
	/**
	 * Set only when validate succeeds, and it is the input to build.
	 */
	private MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO;
	private StageColumnConfigurationService stageColumnConfigurationService;

	public MigrationCombinedDataSelectionMigrator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, DomainObjectMetaService domainObjectMetaService,
			SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService, DataSelectionServiceClient dataSelectionServiceClient, StageColumnConfigurationService stageColumnConfigurationService) {
		// The identity service, client and stage column service are not passed to the parent; they
		// are kept here only to construct the validator.
		super(contentMigrationInformationDTO, importInformationDTO, domainObjectMetaService, swaResultSetViewingService);

		this.swaIdentityService = swaIdentityService;
		this.dataSelectionServiceClient = dataSelectionServiceClient;
		this.stageColumnConfigurationService = stageColumnConfigurationService;

	}

	@Override
	public boolean validate() {

		MigrationCombinedDataSelectionValidator migrationCombinedDataSelectionValidator = new MigrationCombinedDataSelectionValidator(getContentMigrationInformationDTO(), getImportInformationDTO(),
				getSwaResultSetViewingService(), getDomainObjectMetaService(), this.swaIdentityService, this.dataSelectionServiceClient, this.stageColumnConfigurationService);

		migrationCombinedDataSelectionValidator.validate();
		if (migrationCombinedDataSelectionValidator.hasCriticalErrors()) {
			// Copies the validator's errors onto this migrator, and returning false reports the
			// failure to the caller.
			addError(migrationCombinedDataSelectionValidator.getErrors());
			return false;
		}

		// Keeps the validator's prepared DTO for build to use.
		this.migrationCombinedDataSelectionDTO = migrationCombinedDataSelectionValidator.getMigrationCombinedDataSelectionDTO();
		return true;
	}

	@Override
	public MigrationCombinedDataSelectionDTO build() {
		// Needs a prior validate call that returned true; otherwise this field is still null.
		MigrationCombinedDataSelectionBuilder combinedDataSelectionBuilder = new MigrationCombinedDataSelectionBuilder(this.migrationCombinedDataSelectionDTO);
		return combinedDataSelectionBuilder.build();

	}

	@Override
	public void create(MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO) {

		try {
			// Sends the DTO passed as the argument, not the field, so the caller decides what is
			// created.
			this.dataSelectionServiceClient.createMigratedCombinedDataSelection(migrationCombinedDataSelectionDTO);
		} catch (WarrantyException warrantyException) {
			// Only WarrantyException is caught and recorded as an error; other exceptions
			// propagate out of create.
			addError(warrantyException);
		}
	}
}
