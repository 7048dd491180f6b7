/*
 * Completes the combined data selection held by a MigrationCombinedDataSelectionDTO using that
 * DTO's own migration data. build makes a descriptor from the content name and id and the
 * definition's creation type code. It wraps the descriptor and the DTO's member selections in a
 * CombinedDataSelectionDTO and stores that on the same DTO. It then returns the passed-in object,
 * now changed, rather than a new one.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;

/**
 * Generate migration combined data selection data objects
 *
 */
public class MigrationCombinedDataSelectionBuilder extends ContentOperator {

	private MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO;

	public MigrationCombinedDataSelectionBuilder(MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO) {
		this.migrationCombinedDataSelectionDTO = migrationCombinedDataSelectionDTO;
	}

	/**
	 * Generate migration combined data selection data objects
	 */
	public MigrationCombinedDataSelectionDTO build() {

		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = new DataSelectionDescriptorDTO();
		// The name joins content name and content id with an underscore, so name "Claims" with id
		// "42" gives "Claims_42"; the descriptor id is that same content id.
		dataSelectionDescriptorDTO.setDataSelectionName(migrationCombinedDataSelectionDTO.getContentMigrationInformationDTO().getContentName() + "_" + migrationCombinedDataSelectionDTO.getContentMigrationInformationDTO().getContentId());
		dataSelectionDescriptorDTO.setDataSelectionId(migrationCombinedDataSelectionDTO.getContentMigrationInformationDTO().getContentId());
		dataSelectionDescriptorDTO.setDataSelectionType("COMBINED");
		dataSelectionDescriptorDTO.setDataSelectionCreationType(migrationCombinedDataSelectionDTO.getDataSelectionDefinitionMigrationInformationDTO().getDataSelectionCreationTypeCode());

		CombinedDataSelectionDTO combinedDataSelectionDTO = new CombinedDataSelectionDTO();
		combinedDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);
		// Hands over the member list reference held by the DTO.
		combinedDataSelectionDTO.setDataSelections(migrationCombinedDataSelectionDTO.getDataSelectionDTOs());

		// Writes the result back onto the input DTO, which is also the value returned below.
		migrationCombinedDataSelectionDTO.setCombinedDataSelectionDTO(combinedDataSelectionDTO);

		return this.migrationCombinedDataSelectionDTO;

	}

}
