/*
 * Checks that one EI analysis entry of an import package can be migrated and, when it can,
 * assembles the MigrationNewAnalysisDTO used to create it. isDuplicate asks the domain object meta
 * service whether meta already exists for the entry's content id under the analysis content type.
 * validate runs the base checks and then a chain of sub-validators: analysis definition, data
 * selection, analysis parameters and, for child analyses, the child filter. Each stage feeds the
 * next with what it read. The chain stops at the first stage with critical errors and copies its
 * errors here; only a full pass builds the DTO that getMigrationNewAnalysisDTO returns.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.ei;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisParamMigrationInformation;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisAllParamValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisDefinitionValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationNewAnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationDomainObjectContentValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.DataSelectionValidator;

import java.util.List;
import java.util.Map;

public class MigrationEIValidator extends MigrationDomainObjectContentValidator
{
    private DataSelectionServiceClient dataSelectionServiceClient;
    private AnalysisTemplateService analysisTemplateService;
    /**
     * Not set by validate. It reaches the assembled DTO only if setWarrantyProject was called
     * before validate; otherwise the DTO gets null.
     */
    private WarrantyProject warrantyProject;
    /**
     * Held only through its getter and setter; validate neither reads nor fills it.
     */
    private Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap;
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;
    private AnalysisDefinitionMigrationInformationDTO analysisMigrationDefinition;
    /**
     * Stays null unless validate passes every stage, so a null here means the entry was not fully
     * validated.
     */
    private MigrationNewAnalysisDTO migrationNewAnalysisDTO;
    /**
     * Filled only for child analyses; for a top-level analysis it stays null and is passed as null
     * into the assembled DTO.
     */
    private MigrationNewChildDTO migrationNewChildDTO;
    private AnalysisServiceClient analysisServiceClient;
    private AnalysisTypeServiceClient analysisTypeServiceClient;
    private List<AnalysisOptionDTO> analysisOptions;

    public MigrationEIValidator(ContentMigrationInformationDTO domainObjectContentMigrationInformationDTO, DomainObjectMetaService domainObjectMetaService,
            ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService, SWAIdentityService swaIdentityService,
            DataSelectionServiceClient dataSelectionServiceClient, AnalysisTemplateService analysisTemplateService, AnalysisServiceClient analysisServiceClient, AnalysisTypeServiceClient analysisTypeServiceClient)
    {
        super(domainObjectContentMigrationInformationDTO, domainObjectMetaService, importInformationDTO, swaResultSetViewingService, swaIdentityService);

        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.analysisTemplateService = analysisTemplateService;
        this.analysisServiceClient = analysisServiceClient;
        this.analysisTypeServiceClient = analysisTypeServiceClient;
    }

    @Override
    public boolean isDuplicate()
    {
        DomainObjectMeta domainObjectMeta = null;
        try
        {
            // The lookup combines the fixed "WRNA" key with the analysis content type value and
            // the entry's content id.
            domainObjectMeta = getDomainObjectMetaService().fetchObject("WRNA",
                    ContentContainerService.SWAContentType.ANALYSIS.getTypeValue(), getContentMigrationInformationDTO().getContentId());
        }
        catch (MfgCommonsException e)
        {
            // On a fetch failure the error is logged and recorded, so the content is not
            // migrated without the check having run.
            getLogger().error("Error while fetching dataselection "+getContentMigrationInformationDTO(), e);
            addError(e);
        }

        // A fetch failure also leaves the meta null, so false is returned both then and when
        // nothing is found.
        if (domainObjectMeta == null)
            return false;
        return true;
    }

    @Override
    public void validate()
    {
        // The base checks run first; if they leave critical errors, none of the stages below runs
        // and no DTO is assembled.
        super.validate();

        if (this.hasCriticalErrors())
            return;

        // 1. Analysis definition validations
        MigrationAnalysisDefinitionValidator analysisDefinitionValidator = new MigrationAnalysisDefinitionValidator(
                getContentMigrationInformationDTO().getContentId(), getImportInformationDTO(), getSwaResultSetViewingService());
        analysisDefinitionValidator.validate();

        if (analysisDefinitionValidator.hasCriticalErrors())
        {
            this.addError(analysisDefinitionValidator.getErrors());
            return;
        }
        // The definition is kept because the data selection id, the parameter validation, the
        // child check and the assembled DTO all read from it.
        this.analysisMigrationDefinition = analysisDefinitionValidator.getAnalysisMigrationDefinition();

        // 2. Get Data Selection
        DataSelectionValidator dataSelectionValidator = new DataSelectionValidator(analysisMigrationDefinition.getDataSelectionId(),
                dataSelectionServiceClient);
        dataSelectionValidator.validate();
        if (dataSelectionValidator.hasCriticalErrors())
        {
            this.addError(dataSelectionValidator.getErrors());
            return;
        }
        // The descriptor is stored only after its validator reports no critical errors, and is
        // carried unchanged into the assembled DTO.
        this.dataSelectionDescriptorDTO = dataSelectionValidator.getDataSelectionDescriptorDTO();

        // Validate analysis parameters
        MigrationAnalysisAllParamValidator migrationAnalysisAllParamValidator = new MigrationAnalysisAllParamValidator(getAnalysisMigrationDefinition(),
                this.getImportInformationDTO(), this.getSwaResultSetViewingService(), this.analysisServiceClient, this.analysisTypeServiceClient,
                analysisTemplateService);

        migrationAnalysisAllParamValidator.validate();

        if (migrationAnalysisAllParamValidator.hasCriticalErrors())
        {
            this.addError(migrationAnalysisAllParamValidator.getErrors());
            return;
        }
        // The options worked out by the parameter validator are stored for the assembled DTO;
        // earlier stages do not depend on them.
        this.analysisOptions = migrationAnalysisAllParamValidator.getAnalysisOptions();

        // Example: a definition with a non-empty parent instance id is a child analysis, so its
        // child filter is also validated and the resulting child DTO is carried along; with an
        // empty id this step is skipped.
        if (isChildAnalysis())
        {
            MigrationChildFilterValidator migrationChildFilterValidator = new MigrationChildFilterValidator(getImportInformationDTO(),
                    this.getSwaResultSetViewingService(), getContentMigrationInformationDTO().getContentId());
            migrationChildFilterValidator.validate();

            if (migrationChildFilterValidator.hasCriticalErrors())
            {
                this.addError(migrationChildFilterValidator.getErrors());
                return;
            }

            this.migrationNewChildDTO = migrationChildFilterValidator.getMigrationNewChildDTO();
        }

        // Reached only when every stage has passed. The returned value is ignored because the
        // method stores the DTO in the field itself.
        this.createMigrationNewAnalysisDTO();
    }

    private boolean isChildAnalysis()
    {
        // A non-empty parent instance id is what marks a definition as a child analysis.
        return !StringUtil.isEmpty(getAnalysisMigrationDefinition().getParentInstanceId());
    }

    private MigrationNewAnalysisDTO createMigrationNewAnalysisDTO()
    {
        // Combines the entry, the creating user's identity from the base class and each value
        // gathered by validate; the warranty project and the child DTO may be null here.
        this.migrationNewAnalysisDTO = new MigrationNewAnalysisDTO(getContentMigrationInformationDTO(), this.getCreatedByUserIdentityDTO());
        this.migrationNewAnalysisDTO.setAnalysisMigrationDefinition(this.getAnalysisMigrationDefinition());
        this.migrationNewAnalysisDTO.setAnalysisOptions(this.analysisOptions);
        this.migrationNewAnalysisDTO.setDataSelectionDescriptorDTO(this.dataSelectionDescriptorDTO);
        this.migrationNewAnalysisDTO.setWarrantyProject(this.warrantyProject);
        this.migrationNewAnalysisDTO.setMigrationNewChildDTO(this.migrationNewChildDTO);

        return this.migrationNewAnalysisDTO;

    }

    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO()
    {
        return dataSelectionDescriptorDTO;
    }

    public WarrantyProject getWarrantyProject()
    {
        return warrantyProject;
    }

    public void setWarrantyProject(WarrantyProject warrantyProject)
    {
        this.warrantyProject = warrantyProject;
    }

    public Map<String, AnalysisParamMigrationInformation> getAnalysisParamMigrationInformationMap()
    {
        return analysisParamMigrationInformationMap;
    }

    public void setAnalysisParamMigrationInformationMap(Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap)
    {
        this.analysisParamMigrationInformationMap = analysisParamMigrationInformationMap;
    }

    public AnalysisDefinitionMigrationInformationDTO getAnalysisMigrationDefinition()
    {
        return analysisMigrationDefinition;
    }

    public MigrationNewAnalysisDTO getMigrationNewAnalysisDTO()
    {
        return migrationNewAnalysisDTO;
    }

}
