/*
 * Validates a combined data selection that is being migrated and, if it passes, assembles the DTO
 * used to create it. validate() runs the base checks, then reads the member ids and requires at
 * least two of them. It looks each member up on the target through the service client and, for a
 * PROMOTED creation type, also validates the child filter. Any critical error is recorded and ends
 * the run at once. The combined DTO is set only by a run that reaches the end, so its getter
 * returns null before validate or after any failure.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.DataSelectionReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionMemberReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService;

import java.util.ArrayList;
import java.util.List;

public class MigrationCombinedDataSelectionValidator extends MigrationDataSelectionValidator{

	private DataSelectionServiceClient dataSelectionServiceClient;
	/**
	 * Member data selections found on the target, in the order their ids were read; validate
	 * appends to this list and the combined DTO receives it.
	 */
	private List<DataSelectionDTO> dataSelectionDTOs;
	private MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO;
	/**
	 * Stays null unless the creation type is PROMOTED and the child filter validates without
	 * critical errors.
	 */
	private MigrationNewChildDTO migrationNewChildDTO;
	private StageColumnConfigurationService stageColumnConfigurationService;
	
	public MigrationCombinedDataSelectionValidator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO,SWAResultSetViewingService swaResultSetViewingService,
			DomainObjectMetaService domainObjectMetaService, SWAIdentityService swaIdentityService,DataSelectionServiceClient dataSelectionServiceClient, StageColumnConfigurationService stageColumnConfigurationService) {
		super(contentMigrationInformationDTO,importInformationDTO,swaResultSetViewingService,domainObjectMetaService,swaIdentityService);
		this.dataSelectionServiceClient = dataSelectionServiceClient;
		this.stageColumnConfigurationService = stageColumnConfigurationService;
		dataSelectionDTOs =  new ArrayList<DataSelectionDTO>();
	}

	@Override
	public void validate() {
		
		super.validate();
		
		// Stop here so that members are not read for content that already failed the base checks.
		if(hasCriticalErrors()){
			return;
		}
		
		MigrationDataSelectionMemberReader migrationDataSelectionReader = new MigrationDataSelectionMemberReader(getContentMigrationInformationDTO().getContentId(), getImportInformationDTO(),getSwaResultSetViewingService());		
		List<String> dataSelectionMembers = migrationDataSelectionReader.getDataSelectionMembers();
		
		if(migrationDataSelectionReader.hasCriticalErrors()){
			addError(migrationDataSelectionReader.getErrors());
			return;
		}
		
		// A null list is reported as found:0, and a single member id as found:1; both cases stop
		// before any lookup.
		if(dataSelectionMembers == null || dataSelectionMembers.size()  <2){
			int members = dataSelectionMembers == null?0:dataSelectionMembers.size();
			addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_COMBINED_DATASELECTION_MEMBER_ERROR, "There should be atleast 2 data selection members for combined data selection Id:"+getContentMigrationInformationDTO().getContentId()+", found:"+members));
			
			return;
		}

		// The first member that fails ends validation, so later members are never looked up and
		// the list holds only the members found before it.
		for(String dataSelectionMember :dataSelectionMembers){
			DataSelectionReader dataSelectionReader =new DataSelectionReader(dataSelectionMember, dataSelectionServiceClient);
			dataSelectionReader.readDataSelection();						
			if(dataSelectionReader.hasCriticalErrors()){
				addError(dataSelectionReader.getErrors());	
				return;
			}
			// A read can finish without critical errors and still find nothing; that case is
			// reported as a member missing on the target.
			if(dataSelectionReader.getDataSelectionDescriptor() != null){
				dataSelectionDTOs.add(dataSelectionReader.getDataSelection());
			}else{
				addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_COMBINED_DATASELECTION_MEMBER_ERROR, "Member data selection should exist on the target system for creating combined data selection. No data selection found with Id :"+dataSelectionMember));
				return;
			}
		}
		
		if(isChildDataSelection()){
			
			MigrationChildFilterValidator migrationChildFilterValidator = new MigrationChildFilterValidator(getImportInformationDTO(), getSwaResultSetViewingService(), getContentMigrationInformationDTO().getContentId());
			migrationChildFilterValidator.validate();
			
			if(migrationChildFilterValidator.hasCriticalErrors()){
				addError(migrationChildFilterValidator.getErrors());
				return;
			}
			
			migrationNewChildDTO = migrationChildFilterValidator.getMigrationNewChildDTO();
		}

		createMigrationCombinedDataSelectionDTO();
		 
	}

	/**
	 * The check ignores case, so "promoted" also counts as a child selection; a null code gives
	 * false because equalsIgnoreCase is called on the literal.
	 */
	private boolean isChildDataSelection() {
		
		if("PROMOTED".equalsIgnoreCase(getDataSelectionMigrationDefinition().getDataSelectionCreationTypeCode())){
			return true;
		}
		
		return false;
	}

	private void createMigrationCombinedDataSelectionDTO() {
		
		// migrationNewChildDTO is still null here for a non-promoted selection, so the combined
		// DTO then carries no child.
		migrationCombinedDataSelectionDTO = new MigrationCombinedDataSelectionDTO(getContentMigrationInformationDTO(),getDataSelectionMigrationDefinition(),getCreatedByUserIdentityDTO(),dataSelectionDTOs);
		migrationCombinedDataSelectionDTO.setMigrationNewChildDTO(migrationNewChildDTO);
	}

	/**
	 * Null until validate has run to the end without an early return.
	 */
	public MigrationCombinedDataSelectionDTO getMigrationCombinedDataSelectionDTO() {
		return migrationCombinedDataSelectionDTO;
	}
	
	

}
