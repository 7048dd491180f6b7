package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationNewDomainObjectDTO;

import java.util.List;

/**
 * MigrationNewAnalysisDTO is a DTO which is used to maintain object information.
 */
public class MigrationNewAnalysisDTO extends MigrationNewDomainObjectDTO
{
    /**
     * Warranty Project
     */
    private WarrantyProject warrantyProject;
    /**
     * DataSelection Descriptor
     */
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;
    /**
     * AnalysisDefinitionMigrationInformation
     */
    private AnalysisDefinitionMigrationInformationDTO analysisMigrationDefinition;
    /**
     * Analysis options
     */
    private List<AnalysisOptionDTO> analysisOptions;
    /**
     * Analysis DTO
     */
    private AnalysisDTO analysisDTO;
    /**
     * Child data
     */
    private MigrationNewChildDTO migrationNewChildDTO;
    
    /**
     * @return the analysisDTO
     */
    public AnalysisDTO getAnalysisDTO()
    {
        return analysisDTO;
    }
    
    /**
     * @param analysisDTO the analysisDTO to set
     */
    public void setAnalysisDTO(AnalysisDTO analysisDTO)
    {
        // MigrationAnalysisValidator never sets this field, so it stays null until it is set
        // explicitly elsewhere.
        this.analysisDTO = analysisDTO;
    }

    /**
     * Constructor
     * 
     * @param contentMigrationInformationDTO
     * @param createdByUserIdentityDTO
     */
    public MigrationNewAnalysisDTO(ContentMigrationInformationDTO contentMigrationInformationDTO,
        IdentityDTO createdByUserIdentityDTO)
    {
        // This only fills the base fields. Every other field stays null until its setter is
        // called, which MigrationAnalysisValidator does after all of its checks pass.
        super(contentMigrationInformationDTO, createdByUserIdentityDTO);
    }
    
    /**
     * Gets the warranty Project
     * @return the warranty Project
     */
    public WarrantyProject getWarrantyProject()
    {
        // This is the target project that MigrationAnalysisValidator resolved and used for its
        // duplicate-name lookup.
        return warrantyProject;
    }

    /**
     * Sets the warranty Project
     * @param warrantyProject the warranty Project to set
     */
    public void setWarrantyProject(WarrantyProject warrantyProject)
    {
        this.warrantyProject = warrantyProject;
    }

    /**
     * Gets the data selection descriptor
     * @return the data selection descriptor
     */
    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO()
    {
        return dataSelectionDescriptorDTO;
    }

    /**
     * Sets the data selection descriptor
     * @param dataSelectionDescriptorDTO the data selection descriptor
     */
    public void setDataSelectionDescriptorDTO(DataSelectionDescriptorDTO dataSelectionDescriptorDTO)
    {
        this.dataSelectionDescriptorDTO = dataSelectionDescriptorDTO;
    }

    /**
     * Gets the AnalysisDefinitionMigrationInformationDTO
     * 
     * @return the AnalysisDefinitionMigrationInformationDTO
     */
    public AnalysisDefinitionMigrationInformationDTO getAnalysisMigrationDefinition()
    {
        return analysisMigrationDefinition;
    }

    /**
     * Sets the AnalysisDefinitionMigrationInformationDTO
     * @param analysisMigrationDefinition the analysis migration definition
     */
    public void setAnalysisMigrationDefinition(
        AnalysisDefinitionMigrationInformationDTO analysisMigrationDefinition)
    {
        this.analysisMigrationDefinition = analysisMigrationDefinition;
    }
    
    /**
     * Sets the migration child information
     * @param migrationNewChildDTO
     */
    public void setMigrationNewChildDTO(MigrationNewChildDTO migrationNewChildDTO)
    {
    	// Null for an analysis without a parent instance id; a value is only supplied after the
    	// parent was found on the target and the child filter passed validation.
    	this.migrationNewChildDTO = migrationNewChildDTO;
    }

    
    /**
     * Gets the migration child information
     * @return migration child information
     */
    public MigrationNewChildDTO getMigrationNewChildDTO()
    {
    	return this.migrationNewChildDTO;
    }

	/**
	 * Gets the analysis options.
	 * 
	 * @return the analysisOptions
	 */
	public List<AnalysisOptionDTO> getAnalysisOptions()
	{
		return analysisOptions;
	}

	/**
	 * Sets the analysis options.
	 * 
	 * @param analysisOptions the analysisOptions to set
	 */
	public void setAnalysisOptions(List<AnalysisOptionDTO> analysisOptions)
	{
		// The list is stored as given rather than copied, so later changes to the caller's list
		// show through here.
		this.analysisOptions = analysisOptions;
	}

	
}
