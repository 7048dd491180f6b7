/*
 * Adapts a simple data selection to the generic migrator steps. validate() runs a
 * MigrationSimpleDataSelectionValidator and keeps the DTO it produces. build() hands that DTO and
 * the service client to a MigrationSimpleDataSelectionBuilder, and create() submits the stored DTO
 * through the service client. The stored DTO is shared by all three methods, so validate() must
 * return true before build() or create() is called; otherwise both work with a null DTO. Failures
 * from validation and from creation are recorded through addError instead of being thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectMigrator;

public class MigrationSimpleDataSelectionMigrator extends
        MigrationDomainObjectMigrator<MigrationNewSimpleDataSelectionDTO> {

    private DataSelectionServiceClient dataSelectionServiceClient;

    private MigrationSimpleDataSelectionValidator simpleDataSelectionValidator;

    /**
     * Assigned only when validate() succeeds, and read by build() and create().
     */
    private MigrationNewSimpleDataSelectionDTO migrationNewSimpleDataSelectionDTO;

    private DataSelectionAttributeService dataSelectionAttributeService;

    private SWAIdentityService swaIdentityService;
    /**
     * Passed on to the validator with the attribute and identity services; this class does not use
     * it otherwise.
     */
    private PreDefinedDateService definedDateService;

    public MigrationSimpleDataSelectionMigrator(
            final ContentMigrationInformationDTO dataselectionMigrationInformationDTO,
            final ImportInformationDTO importInformationDTO,
            final DomainObjectMetaService domainObjectMetaService,
            final DataSelectionServiceClient dataSelectionServiceClient,
            final SWAResultSetViewingService swaResultSetViewingService,
            final DataSelectionAttributeService dataSelectionAttributeService,
            final SWAIdentityService swaIdentityService,
            final PreDefinedDateService definedDateService) {
        super(dataselectionMigrationInformationDTO, importInformationDTO,
                        domainObjectMetaService, swaResultSetViewingService);
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.dataSelectionAttributeService = dataSelectionAttributeService;
        this.swaIdentityService = swaIdentityService;
		this.definedDateService = definedDateService;
    }

    @Override
    public boolean validate() {
        // A new validator is created on each call, so errors and results from an earlier run do
        // not carry over into this one.
        simpleDataSelectionValidator = new MigrationSimpleDataSelectionValidator(
                getContentMigrationInformationDTO(),
                getImportInformationDTO(),
                getDomainObjectMetaService(),
                getSwaResultSetViewingService(), dataSelectionAttributeService,
                swaIdentityService, definedDateService);
        simpleDataSelectionValidator.validate();

        // On critical errors the validator's errors are copied into this migrator's error list and
        // the DTO field is left untouched, so a false result must stop the build and create steps.
        if (simpleDataSelectionValidator.hasCriticalErrors()) {
            addError(simpleDataSelectionValidator.getErrors());
            return false;
        } else {
            migrationNewSimpleDataSelectionDTO = simpleDataSelectionValidator
                    .getMigrationNewSimpleDataSelectionDTO();
            return true;

        }
    }

    @Override
    public MigrationNewSimpleDataSelectionDTO build() {
        // Works from the DTO stored by the last successful validate(); a new builder is made on
        // each call and its result is returned as is.
        MigrationSimpleDataSelectionBuilder migrationSimpleDataSelectionBuilder = new MigrationSimpleDataSelectionBuilder(
                migrationNewSimpleDataSelectionDTO,
                dataSelectionServiceClient);
        return migrationSimpleDataSelectionBuilder.build();
    }

    @Override
    public void create(final MigrationNewSimpleDataSelectionDTO t) {
        try {
            // Sends the DTO that validate() stored to the data selection service client.
            dataSelectionServiceClient
                    .createMigratedSimpleDataSelection(migrationNewSimpleDataSelectionDTO);
        } catch (WarrantyException e) {
            // A WarrantyException from the service is recorded as an error, so create() returns
            // normally and the caller has to inspect the errors to detect a failed creation.
            addError(e);
        }
    }

}
