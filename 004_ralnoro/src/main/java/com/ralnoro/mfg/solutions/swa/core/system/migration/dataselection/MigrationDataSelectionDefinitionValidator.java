/*
 * Reads the definition row of one data selection through MigrationDataSelectionDefinitionReader
 * and checks that the row exists and was not created through Analyze In Project from EI. validate
 * records problems as errors and does not throw. The read DTO is kept for callers through
 * getDataSelectionMigrationDefinition, which returns null before validate runs or when the read
 * threw.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

public class MigrationDataSelectionDefinitionValidator extends MigrationPackageDataValidator {
	private String dataSelectionId;
	/**
	 * Set only by validate; it still holds the DTO when the EI check fails, so callers must check
	 * errors and not just null.
	 */
	private DataSelectionDefinitionMigrationInformationDTO dataSelectionMigrationDefinition;

	public MigrationDataSelectionDefinitionValidator(String dataSelectionId,
			ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.dataSelectionId=dataSelectionId;
	}

	
	@Override
	public void validate() 
	{
		
		MigrationDataSelectionDefinitionReader dataSelectionDefinitionReader=
				new MigrationDataSelectionDefinitionReader(dataSelectionId,getImportInformationDTO(),getSwaResultSetViewingService());
		try 
		{
			// The reader records its underlying exception on itself, and that record is not copied
			// here; only the WarrantyException it throws reaches the catch below.
			dataSelectionMigrationDefinition=dataSelectionDefinitionReader.getDataSelectionMigrationDefinition();
			// A null result means no row matched the id, and the error names both the id and the
			// table.
			if(dataSelectionMigrationDefinition==null)
			{
				addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_DEFINITION_ERROR, "Data selection entry for data selection "+dataSelectionId+" not found in table:"+MigrationDataSelectionDefinitionReader.getTableName()));
				return;
			}
			else if(AnalysisUtil.isEITypeOfDataSelection(dataSelectionMigrationDefinition.getDataSelectionCreationTypeCode()))
			{
				// The creation type code is judged by AnalysisUtil, and selections it reports as
				// EI-created are refused for migration.
				addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_DEFINITION_ERROR, "This dataselection is created as part of Analyze In Project from EI. Dataselection created as part of Analyze In Project from EI can not be migrated"));
				return;
			}
			
			
		} 
		catch (WarrantyException e) 
		{
			// A failed read leaves dataSelectionMigrationDefinition unchanged, which is null on a
			// first call.
			addError(e);
			return;
		}
	}


	/**
	* @return dataSelectionMigrationDefinition.
	*/
	public DataSelectionDefinitionMigrationInformationDTO getDataSelectionMigrationDefinition()
	{
		return dataSelectionMigrationDefinition;
	}
	

}
