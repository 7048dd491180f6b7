/*
 * Migrates one EI analysis entry in three steps that share state through a field. validate runs a
 * MigrationEIValidator and keeps the analysis DTO it assembles. build passes that kept DTO through
 * MigrationAnalysisBuilder, and create sends the DTO it is given to the analysis service. build
 * depends on an earlier validate that returned true, since until then the kept DTO is null.
 * Failures in validate and create are recorded with addError instead of being thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.ei;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationNewAnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectMigrator;

public class MigrationEIMigrator extends MigrationDomainObjectMigrator<MigrationNewAnalysisDTO>
{

    private SWAIdentityService swaIdentityService;
    private DataSelectionServiceClient dataSelectionServiceClient;
    /**
     * Set only by a validate that passes and read only by build; it is null before that.
     */
    private MigrationNewAnalysisDTO migrationNewAnalysisDTO;
    private AnalysisServiceClient analysisServiceClient;
    private AnalysisTypeServiceClient analysisTypeServiceClient;
    private AnalysisTemplateService analysisTemplateService;

    public MigrationEIMigrator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO,
            DomainObjectMetaService domainObjectMetaService, SWAResultSetViewingService swaResultSetViewingService,
            SWAIdentityService swaIdentityService, DataSelectionServiceClient dataSelectionServiceClient, AnalysisServiceClient analysisServiceClient,
            AnalysisTypeServiceClient analysisTypeServiceClient, AnalysisTemplateService analysisTemplateService)
    {
        super(contentMigrationInformationDTO, importInformationDTO, domainObjectMetaService, swaResultSetViewingService);

        this.swaIdentityService = swaIdentityService;
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.analysisServiceClient = analysisServiceClient;
        this.analysisTypeServiceClient = analysisTypeServiceClient;
        this.analysisTemplateService = analysisTemplateService;
    }

    @Override
    public boolean validate()
    {
        // The arguments follow the validator's constructor, which puts the template service before
        // the two analysis clients, unlike this class's constructor.
        MigrationEIValidator eiValidator = new MigrationEIValidator(getContentMigrationInformationDTO(), getDomainObjectMetaService(),
                getImportInformationDTO(), getSwaResultSetViewingService(), swaIdentityService, dataSelectionServiceClient, analysisTemplateService,
                analysisServiceClient, analysisTypeServiceClient);
        eiValidator.validate();

        // Only critical errors stop the migration: they are copied into this migrator's error list
        // and false is returned, so the kept DTO is not replaced.
        if (eiValidator.hasCriticalErrors())
        {
            addError(eiValidator.getErrors());
            return false;
        }

        migrationNewAnalysisDTO = eiValidator.getMigrationNewAnalysisDTO();

        return true;
    }

    @Override
    public MigrationNewAnalysisDTO build()
    {
        // Uses the DTO kept by validate rather than any argument, so this must run after a
        // validate that returned true.
        MigrationAnalysisBuilder migrationAnalysisBuilder = new MigrationAnalysisBuilder(this.migrationNewAnalysisDTO, analysisTypeServiceClient);
        return migrationAnalysisBuilder.build();
    }

    @Override
    public void create(MigrationNewAnalysisDTO migrationNewAnalysisDTO)
    {
        AnalysisDTO analysisDTO = null;
        // A WarrantyException from the service is recorded as an error and not propagated, so
        // callers learn that creation failed only by checking the errors.
        try
        {
            analysisDTO = analysisServiceClient.createMigratedAnalysis(migrationNewAnalysisDTO);
        }
        catch (WarrantyException e)
        {
            addError(e);
        }
    }
}
