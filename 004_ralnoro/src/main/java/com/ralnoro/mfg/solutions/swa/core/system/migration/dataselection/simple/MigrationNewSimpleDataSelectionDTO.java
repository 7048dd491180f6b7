/*
 * Carries the inputs and the result for creating one new simple data selection during migration.
 * The constructor takes the product and event components, the extended attribute column, the
 * definition info and the creating user. The built SimpleDataSelectionDTO and an optional child
 * DTO are set afterwards. MigrationSimpleDataSelectionBuilder reads the constructor values and
 * writes its result back through setSimpleDataSelectionDTO.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationNewDomainObjectDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionComponentDTO;

public class MigrationNewSimpleDataSelectionDTO extends MigrationNewDomainObjectDTO{

	private MigrationDataSelectionComponentDTO productSelectionComponentDTO;
	private MigrationDataSelectionComponentDTO eventSelectionComponentDTO;
	private DataSelectionDefinitionMigrationInformationDTO dataSelectionDefinitionMigrationInformationDTO;
	/**
	 * Also passed to the superclass; the getter override returns this copy, and both hold the same
	 * constructor argument.
	 */
	private IdentityDTO createdByUserIdentityDTO;
	/**
	 * Null until the builder's build() stores its result here.
	 */
	private SimpleDataSelectionDTO simpleDataSelectionDTO; 
	/**
	 * Not set by the constructor, so it remains null unless a caller assigns it.
	 */
	private MigrationNewChildDTO migrationNewChildDTO;
	/**
	 * When this is null the builder builds no extended attribute component, and the product
	 * component keeps all its nodes.
	 */
	private MigrationDataSelectionColumnDTO migrationDataSelectionColumnDTO;
	
	public MigrationNewSimpleDataSelectionDTO(ContentMigrationInformationDTO contentMigrationInformationDTO,
			MigrationDataSelectionComponentDTO productSelectionComponentDTO, MigrationDataSelectionComponentDTO eventSelectionComponentDTO, MigrationDataSelectionColumnDTO migrationDataSelectionColumnDTO,
			DataSelectionDefinitionMigrationInformationDTO dataSelectionDefinitionMigrationInformationDTO, IdentityDTO createdByUserIdentityDTO)
	{
		super(contentMigrationInformationDTO, createdByUserIdentityDTO);
		this.productSelectionComponentDTO = productSelectionComponentDTO;
		this.eventSelectionComponentDTO =eventSelectionComponentDTO;
		this.dataSelectionDefinitionMigrationInformationDTO = dataSelectionDefinitionMigrationInformationDTO;
		this.createdByUserIdentityDTO =createdByUserIdentityDTO;
		this.migrationDataSelectionColumnDTO = migrationDataSelectionColumnDTO;
	}

	public MigrationDataSelectionComponentDTO getProductSelectionComponentDTO() {
		return productSelectionComponentDTO;
	}

	public MigrationDataSelectionComponentDTO getEventSelectionComponentDTO() {
		return eventSelectionComponentDTO;
	}

	public DataSelectionDefinitionMigrationInformationDTO getDataSelectionDefinitionMigrationInformationDTO() {
		return dataSelectionDefinitionMigrationInformationDTO;
	}

	/**
	 * Returns the field held in this class; it matches the value given to the superclass because
	 * both come from the same argument.
	 */
	@Override
	public IdentityDTO getCreatedByUserIdentityDTO() {
		return createdByUserIdentityDTO;
	}

	public void setSimpleDataSelectionDTO(SimpleDataSelectionDTO simpleDataSelectionDTO) {
		this.simpleDataSelectionDTO = simpleDataSelectionDTO;
	}

	public SimpleDataSelectionDTO getSimpleDataSelectionDTO() {
		return simpleDataSelectionDTO;
	}

	public void setMigrationNewChildDTO(MigrationNewChildDTO migrationNewChildDTO) {
		this.migrationNewChildDTO = migrationNewChildDTO;
	}

	public MigrationNewChildDTO getMigrationNewChildDTO() {
		return migrationNewChildDTO;
	}

	public MigrationDataSelectionColumnDTO getMigrationDataSelectionColumnDTO() {
		return migrationDataSelectionColumnDTO;
	}
	
	
}
