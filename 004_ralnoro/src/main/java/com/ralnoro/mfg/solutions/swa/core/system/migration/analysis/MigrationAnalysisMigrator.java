/*
 * Migrates one analysis from a migration package through three calls. validate runs a
 * MigrationAnalysisValidator and, if it succeeds, keeps the new-analysis data that validator
 * produced. build turns that kept data into the DTO to create, using the analysis type client.
 * create sends the DTO to the analysis service. validate must succeed before build, since build
 * reads the field that only validate sets. Failures are recorded with addError instead of being
 * thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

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
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectMigrator;

public class MigrationAnalysisMigrator extends MigrationDomainObjectMigrator<MigrationNewAnalysisDTO> {


    private SWAIdentityService swaIdentityService;
    private ProjectsService projectsService;
    private ContentContainerService contentContainerService;
    private DataSelectionServiceClient dataSelectionServiceClient;
    /**
     * Set only by a successful validate and read by build. It stays null if validate was never
     * called or returned false.
     */
    private MigrationNewAnalysisDTO migrationNewAnalysisDTO;
    private AnalysisServiceClient analysisServiceClient;
    private AnalysisTypeServiceClient analysisTypeServiceClient;
	private AnalysisTemplateService analysisTemplateService;


    /**
     * The first four arguments go to the superclass, which exposes them through getters. The other
     * services are kept for the validator, the builder and the creation call.
     */
    public MigrationAnalysisMigrator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, DomainObjectMetaService domainObjectMetaService, SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService, ProjectsService projectService, ContentContainerService contentContainerService, DataSelectionServiceClient dataSelectionServiceClient, AnalysisServiceClient analysisServiceClient, AnalysisTypeServiceClient analysisTypeServiceClient, AnalysisTemplateService analysisTemplateService) {
		super(contentMigrationInformationDTO, importInformationDTO, domainObjectMetaService, swaResultSetViewingService);
		this.swaIdentityService = swaIdentityService;
		this.projectsService = projectService;
		this.contentContainerService = contentContainerService;
		this.dataSelectionServiceClient = dataSelectionServiceClient;
		this.analysisServiceClient = analysisServiceClient;
		this.analysisTypeServiceClient = analysisTypeServiceClient;
		this.analysisTemplateService = analysisTemplateService;
    }

	@Override
	public boolean validate() {

		// A new validator is created on each call, so nothing from an earlier validation is
		// reused.
		MigrationAnalysisValidator analysisValidator = new MigrationAnalysisValidator(getContentMigrationInformationDTO(), getDomainObjectMetaService(), getImportInformationDTO(), getSwaResultSetViewingService(), swaIdentityService, projectsService,contentContainerService, dataSelectionServiceClient,analysisTemplateService,analysisServiceClient,analysisTypeServiceClient);
		analysisValidator.validate();

		// Only critical errors stop the migration, and the validator's errors are copied into this
		// migrator only in that case.
		if (analysisValidator.hasCriticalErrors()) {
			addError(analysisValidator.getErrors());
			return false;
		}

		migrationNewAnalysisDTO = analysisValidator.getMigrationNewAnalysisDTO();
		return true;
	}

	@Override
	public MigrationNewAnalysisDTO build() {
		// The builder gets the field set by validate, so calling this before a successful validate
		// hands it null.
		MigrationAnalysisBuilder migrationAnalysisBuilder = new MigrationAnalysisBuilder(this.migrationNewAnalysisDTO,analysisTypeServiceClient);

		return migrationAnalysisBuilder.build();
	}

	@Override
	public void create(MigrationNewAnalysisDTO migrationNewAnalysisDTO) {
		AnalysisDTO analysisDTO=null;
		// A WarrantyException from the service is recorded as an error of this migrator and create
		// returns normally. Other exceptions propagate to the caller.
		try {
			analysisDTO=analysisServiceClient.createMigratedAnalysis(migrationNewAnalysisDTO);
		} catch (WarrantyException e) {
			addError(e);
		}
	}

}
