/*
 * Validates one analysis being imported for migration by running a fixed chain of sub-validators:
 * owner, project, duplicate name, analysis definition, data selection, analysis parameters and,
 * for child analyses, the parent and child filter. At the first critical failure it copies that
 * validator's errors into its own list and stops. Each stage that passes stores its result in a
 * field that later stages read, and the duplicate check needs the project found just before it.
 * When every stage passes, validate packs these results into a MigrationNewAnalysisDTO; after any
 * early return that field stays unset.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectContentValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.DataSelectionValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionDefinitionValidator;

import java.util.List;

public class MigrationAnalysisValidator extends MigrationDomainObjectContentValidator
{
    private ProjectsService projectsService;
    private ContentContainerService contentContainerService;
    private DataSelectionServiceClient dataSelectionServiceClient;
    private AnalysisTemplateService analysisTemplateService;
    private AnalysisServiceClient analysisServiceClient;
    private AnalysisTypeServiceClient analysisTypeServiceClient;
    /**
     * Set once project validation passes and read by isDuplicate to scope the name lookup, so the
     * project stage must run before the duplicate check.
     */
    private WarrantyProject warrantyProject;
    /**
     * Options produced by the all-parameter validator and copied as the same list reference into
     * the new analysis DTO.
     */
    private List<AnalysisOptionDTO> analysisOptions;
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;
    private AnalysisDefinitionMigrationInformationDTO analysisMigrationDefinition;
    /**
     * Assigned only by createMigrationNewAnalysisDTO, which runs only when validate reaches its
     * last line.
     */
    private MigrationNewAnalysisDTO migrationNewAnalysisDTO;
    /**
     * Stays null for analyses without a parent instance id, and is passed on as null in that case.
     */
    private MigrationNewChildDTO migrationNewChildDTO;
    
    /**
     * Constructs an instance of the MigrationAnalysisValidator
     * 
     * @param domainObjectContentMigrationInformationDTO
     * @param domainObjectMetaService
     * @param importInformationDTO
     * @param swaResultSetViewingService
     * @param swaIdentityService
     */
    public MigrationAnalysisValidator(ContentMigrationInformationDTO domainObjectContentMigrationInformationDTO, DomainObjectMetaService domainObjectMetaService,
        ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService,
        ProjectsService analysisProjectService, ContentContainerService contentContainerService,DataSelectionServiceClient dataSelectionServiceClient, AnalysisTemplateService analysisTemplateService, AnalysisServiceClient analysisServiceClient,AnalysisTypeServiceClient analysisTypeServiceClient)
    {
        // The base class keeps the shared migration context; the parameter analysisProjectService
        // is stored below as projectsService.
        super(domainObjectContentMigrationInformationDTO, domainObjectMetaService, importInformationDTO, swaResultSetViewingService, swaIdentityService);
        this.projectsService = analysisProjectService;
        this.contentContainerService = contentContainerService;
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.analysisTemplateService = analysisTemplateService;
        this.analysisServiceClient = analysisServiceClient;
        this.analysisTypeServiceClient = analysisTypeServiceClient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate()
    {
        // validateOwner is inherited, and hasCriticalErrors reflects every error recorded so far,
        // not only owner errors. Any critical error at this point ends the run with one extra
        // generic error.
        validateOwner();
        if (hasCriticalErrors()) // exit as we do not have an identity.
        {
            addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR, "Invalid user"));
            return;
        }
        // The project validator resolves the target project from the content id; its errors are
        // appended after a summary project error.
        MigrationAnalysisProjectValidator analysisProjectValidator = new MigrationAnalysisProjectValidator(getContentMigrationInformationDTO().getContentId(),
            getImportInformationDTO(),getSwaResultSetViewingService(), projectsService);
        analysisProjectValidator.validate();
        if (analysisProjectValidator.hasCriticalErrors())
        {
            addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_PROJECT_DEFINITION_ERROR, "Invalid project information for analysis"));
            addError(analysisProjectValidator.getErrors());
            return;
        }
        warrantyProject = analysisProjectValidator.getWarrantyProject();
        // If the lookup inside isDuplicate throws, the error is recorded but false is returned. No
        // error check follows this call, so the run continues.
        if (isDuplicate())
        {
            addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_CONTENT_ALREADY_EXISTS, "Analysis with same name already exists on target system, under project:"+this.warrantyProject.getName()+" for user:"+this.getContentMigrationInformationDTO().getContentCreatedByUser()));
            return;
        }
        // Errors from the definition validator are copied without an extra summary error.
        MigrationAnalysisDefinitionValidator analysisDefinitionValidator = new MigrationAnalysisDefinitionValidator(getContentMigrationInformationDTO().getContentId(),
        	getImportInformationDTO(), getSwaResultSetViewingService());
        analysisDefinitionValidator.validate();
        if (analysisDefinitionValidator.hasCriticalErrors())
        {
        	addError(analysisDefinitionValidator.getErrors());
        	return;
        }
        // This definition supplies the data selection id and the parent instance id used by the
        // stages below.
        analysisMigrationDefinition = analysisDefinitionValidator.getAnalysisMigrationDefinition();
                
        // This validator's critical errors do not stop the run. Its output is used only to detect
        // a data selection created through Analyze In Project from EI, and its errors are never
        // copied into this validator.
        MigrationDataSelectionDefinitionValidator dataSelectionDefinitionValidator = new MigrationDataSelectionDefinitionValidator(analysisMigrationDefinition.getDataSelectionId(),getImportInformationDTO(), getSwaResultSetViewingService());
        dataSelectionDefinitionValidator.validate();

        // Rejects only when the definition validator recorded at least one error, a definition
        // object exists, and its creation type counts as EI under AnalysisUtil. For example, one
        // error with an EI type code stops the run, while zero errors with the same code lets it
        // continue.
        if(dataSelectionDefinitionValidator.getErrors() != null && dataSelectionDefinitionValidator.getErrors().size() > 0 && dataSelectionDefinitionValidator.getDataSelectionMigrationDefinition() != null && AnalysisUtil.isEITypeOfDataSelection(dataSelectionDefinitionValidator.getDataSelectionMigrationDefinition().getDataSelectionCreationTypeCode()))
        {
        	addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR, "This analysis is created on data selection created as part of Analyze In Project from EI. Analysis created on data selection created as part of Analyze In Project from EI can not be migrated"));
        	return;
        }
        
        // Checks the same data selection id through the data selection service; on success it
        // yields the descriptor stored below.
        DataSelectionValidator dataSelectionValidator = new DataSelectionValidator(analysisMigrationDefinition.getDataSelectionId(),dataSelectionServiceClient);
        dataSelectionValidator.validate();
        if(dataSelectionValidator.hasCriticalErrors())
        {
            addError(dataSelectionValidator.getErrors());
            return;
        }
        
        dataSelectionDescriptorDTO = dataSelectionValidator.getDataSelectionDescriptorDTO();
        
        // The definition is passed through its getter, which returns the field set above. The
        // analysis, analysis type and template services let this validator produce the options
        // list.
        MigrationAnalysisAllParamValidator migrationAnalysisAllParamValidator = new MigrationAnalysisAllParamValidator(getAnalysisMigrationDefinition(),
            getImportInformationDTO(), getSwaResultSetViewingService(), analysisServiceClient, analysisTypeServiceClient, analysisTemplateService);
        migrationAnalysisAllParamValidator.validate();
        if(migrationAnalysisAllParamValidator.hasCriticalErrors())
        {
            this.addError(migrationAnalysisAllParamValidator.getErrors());
            return;
        }
        
        this.analysisOptions = migrationAnalysisAllParamValidator.getAnalysisOptions();
        // A non-empty parent instance id marks a child analysis; the parent must already exist on
        // the target before child filters are checked.
        if (isChildAnalysis())
        {
        	String parentInstanceId = getAnalysisMigrationDefinition().getParentInstanceId();
        	DomainObjectMeta paretnAnalysisObject;
			try
			{
				// Looks the parent up as an analysis-type domain object by its instance id. A null
				// result and a thrown exception are handled separately below.
				paretnAnalysisObject = getDomainObjectMetaService().fetchObject("WRNA", ContentContainerService.SWAContentType.ANALYSIS.getTypeValue(), parentInstanceId);
				if (paretnAnalysisObject == null)
		        {
		        	this.addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR, "Parent analysis Id:" +parentInstanceId +" does not exist on target system"));
		            return;
		        }
			}
			catch (Exception e)
			{
				// Any exception from the lookup adds two entries: a summary error naming the
				// parent id, then the exception itself.
				this.addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR, "Error while fetching Parent analysis Id:" +parentInstanceId +" from target system"));
				this.addError(e);
				return;
			}
        	// The child filter validator reads this content's child data from the import
        	// information and yields migrationNewChildDTO.
        	MigrationChildFilterValidator migrationChildFilterValidator = new MigrationChildFilterValidator(getImportInformationDTO(), getSwaResultSetViewingService(), getContentMigrationInformationDTO().getContentId());
        	migrationChildFilterValidator.validate();
        	if (migrationChildFilterValidator.hasCriticalErrors())
        	{
        		this.addError(migrationChildFilterValidator.getErrors());
        		return;
        	}
        	this.migrationNewChildDTO = migrationChildFilterValidator.getMigrationNewChildDTO();
        }
        // The returned DTO is ignored here; callers read it through getMigrationNewAnalysisDTO.
        createMigrationNewAnalysisDTO();
    }

	/**
	 * Must run after analysisMigrationDefinition is set, since it dereferences that definition;
	 * StringUtil.isEmpty decides whether the parent id is absent.
	 */
	private boolean isChildAnalysis()
	{
		return !StringUtil.isEmpty(getAnalysisMigrationDefinition().getParentInstanceId());
	}

	/**
	 * Copies references to every stored stage result into a new DTO built from the content
	 * information and the base class's created-by identity. The child part is null for non-child
	 * analyses.
	 */
	private MigrationNewAnalysisDTO createMigrationNewAnalysisDTO()
    {
        this.migrationNewAnalysisDTO = new MigrationNewAnalysisDTO(getContentMigrationInformationDTO(),getCreatedByUserIdentityDTO());
        this.migrationNewAnalysisDTO.setAnalysisMigrationDefinition(getAnalysisMigrationDefinition());
        this.migrationNewAnalysisDTO.setAnalysisOptions(analysisOptions);
        this.migrationNewAnalysisDTO.setDataSelectionDescriptorDTO(dataSelectionDescriptorDTO);
        this.migrationNewAnalysisDTO.setWarrantyProject(this.warrantyProject);
        this.migrationNewAnalysisDTO.setMigrationNewChildDTO(this.migrationNewChildDTO);
        return migrationNewAnalysisDTO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDuplicate()
    {
        // The name is looked up as content type ANALYSIS inside warrantyProject, and any non-null
        // descriptor counts as a duplicate. A WarrantyException is recorded and reported as not
        // duplicate.
        ContentDescriptor contentDescriptor;
        try
        {
            contentDescriptor = contentContainerService.getContent(getMigratedAnalysisName(getContentMigrationInformationDTO()), "ANALYSIS", this.warrantyProject);
            if(contentDescriptor == null) 
            {
                return false;
            }  
        }
        
        catch(WarrantyException e)
        {
            addError(e);
            return false;
        }
        
        return true;
    }
    
    /**
     * Appends the content id to the source name, for example name "Claims" and id "123" give
     * "Claims_123". isDuplicate searches the target for this form of the name.
     */
    private String getMigratedAnalysisName(ContentMigrationInformationDTO analysisMigrationInformationDTO)
    {
        return analysisMigrationInformationDTO.getContentName() + "_" + analysisMigrationInformationDTO.getContentId();
    }

    /**
     * @return the dataSelectionDescriptorDTO
     */
    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO()
    {
        // Null unless validate got past the data selection stage.
        return dataSelectionDescriptorDTO;
    }
    
    /**
     * @return the warrantyProject
     */
    public WarrantyProject getWarrantyProject()
    {
        return warrantyProject;
    }    
    /**
     * @return the analysisMigrationDefinition
     */
    public AnalysisDefinitionMigrationInformationDTO getAnalysisMigrationDefinition()
    {
        return analysisMigrationDefinition;
    }
    
    /**
     * @return the migrationNewAnalysisDTO
     */
    public MigrationNewAnalysisDTO getMigrationNewAnalysisDTO()
    {
        // Null unless validate passed every stage.
        return migrationNewAnalysisDTO;
    }

}
