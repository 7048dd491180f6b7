/*
 * Carries what is needed to create one migrated combined data selection. The content information
 * and the creating user go to the parent class, and this class keeps the definition information
 * and the member data selections. The combined DTO starts null and is filled in by
 * MigrationCombinedDataSelectionBuilder.build. The child DTO is set only through its setter. The
 * member list is stored as the reference the constructor receives.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationNewDomainObjectDTO;

import java.util.List;

public class MigrationCombinedDataSelectionDTO extends MigrationNewDomainObjectDTO {

	/**
	 * Member data selections of the combined selection; the builder passes this list to
	 * CombinedDataSelectionDTO.setDataSelections.
	 */
	private List<DataSelectionDTO> dataSelectionDTOs;
	/**
	 * Null until setCombinedDataSelectionDTO is called, which
	 * MigrationCombinedDataSelectionBuilder.build does.
	 */
	private CombinedDataSelectionDTO combinedDataSelectionDTO;
	/**
	 * Supplies the creation type code that the builder copies into the descriptor.
	 */
	private DataSelectionDefinitionMigrationInformationDTO dataSelectionDefinitionMigrationInformationDTO;
	private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;
	/**
	 * Not set by the constructor, so it stays null until setMigrationNewChildDTO is called.
	 */
	private MigrationNewChildDTO migrationNewChildDTO;

	public MigrationCombinedDataSelectionDTO(ContentMigrationInformationDTO contentMigrationInformationDTO, DataSelectionDefinitionMigrationInformationDTO dataSelectionDefinitionMigrationInformationDTO,
			IdentityDTO createdByUserIdentityDTO, List<DataSelectionDTO> dataSelectionDTOs) {
		// The parent keeps the content information and the creating user, and the builder reads
		// the content name and id through the parent's getter.
		super(contentMigrationInformationDTO, createdByUserIdentityDTO);

		this.dataSelectionDTOs = dataSelectionDTOs;
		this.dataSelectionDefinitionMigrationInformationDTO = dataSelectionDefinitionMigrationInformationDTO;
	}

	/**
	 * @param combinedDataSelectionDTO the combinedDataSelectionDTO to set
	 */
	public void setCombinedDataSelectionDTO(CombinedDataSelectionDTO combinedDataSelectionDTO) {
		this.combinedDataSelectionDTO = combinedDataSelectionDTO;
	}

	/**
	 * @return the combinedDataSelectionDTO
	 */
	public CombinedDataSelectionDTO getCombinedDataSelectionDTO() {
		return combinedDataSelectionDTO;
	}

	/**
	 * @return the dataSelectionDefinitionMigrationInformationDTO
	 */
	public DataSelectionDefinitionMigrationInformationDTO getDataSelectionDefinitionMigrationInformationDTO() {
		return dataSelectionDefinitionMigrationInformationDTO;
	}

	/**
	 * @return the dataSelectionDTOs
	 */
	public List<DataSelectionDTO> getDataSelectionDTOs() {
		return dataSelectionDTOs;
	}

	/**
	 * @return the migrationNewChildDTO
	 */
	public MigrationNewChildDTO getMigrationNewChildDTO() {
		return migrationNewChildDTO;
	}

	/**
	 * @param migrationNewChildDTO the migrationNewChildDTO to set
	 */
	public void setMigrationNewChildDTO(MigrationNewChildDTO migrationNewChildDTO) {
		this.migrationNewChildDTO = migrationNewChildDTO;
	}

}
