/*
 * Checks the rows that hold one filter's long value list and joins their value text into a single
 * string. validate reads the rows through the filter value reader, rejects a missing result or any
 * row with a blank id, blank column name, blank value or a chain number below 1, and otherwise
 * concatenates the values. The filter validator calls validate and then, if no critical error was
 * recorded, reads the joined text through getDataSelectionFilterValues.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterValueMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MigrationDataSelectionFilterValueValidator extends MigrationPackageDataValidator {

	private String dataSelectionMemberId;

	/**
	 * Stays null until every row passes; after that it holds all value pieces joined without a
	 * separator.
	 */
	private String dataSelectionFilterValues;

	private String dataSelectionAttributeName;

	public MigrationDataSelectionFilterValueValidator(String dataSelectionMemberId,String dataSelectionAttributeName, ImportInformationDTO importInformationDTO , SWAResultSetViewingService swaResultSetViewingService){

		super(importInformationDTO,swaResultSetViewingService);
		this.dataSelectionMemberId = dataSelectionMemberId;
		this.dataSelectionAttributeName = dataSelectionAttributeName;

	}

	/**
	 * This method is used for validating the data in table for long filter values
	 */
	@Override
	public void validate() {

		try{
			StringBuilder values = new StringBuilder();
			MigrationDataSelectionFilterValueReader dataSelectionFilterValueReader = new MigrationDataSelectionFilterValueReader(dataSelectionMemberId,dataSelectionAttributeName,this.getSwaResultSetViewingService() , this.getImportInformationDTO());

			// A read failure arrives here as a WarrantyException and is recorded by the catch
			// below.
			Map<String,DataSelectionFilterValueMigrationInformationDTO> dataSelectionFilterValueMigrationInformationMap = dataSelectionFilterValueReader.getDataSelectionFilterMigrationInformation();

			// A null or empty map goes to the else branch, because a long value list needs at
			// least one row.
			if (dataSelectionFilterValueMigrationInformationMap != null && dataSelectionFilterValueMigrationInformationMap.size()!=0){
				// Each row runs through four checks in a fixed order; the first check that fails
				// records one error and ends validation, so the values field stays null.
				for (String attribuetName : dataSelectionFilterValueMigrationInformationMap.keySet()){
					DataSelectionFilterValueMigrationInformationDTO dataSelectionFilterValueMigrationInformationDTO = dataSelectionFilterValueMigrationInformationMap.get(attribuetName);
					// data selection id should not be blank for the filter value
					if (StringUtils.isBlank(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionId())){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_VALUE_DEFINITION_ERROR,"Invalid value found for data selection member Id:"+dataSelectionMemberId+"In table "+"DATA_SEL_FILTER_VALUE_PKG"+", column "+"DATA_SEL_ID"+"  should not be empty"));
						return;
					}
					// data selection filter column name should not be blank
					else if(StringUtils.isBlank(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterColumnName())){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_VALUE_DEFINITION_ERROR,"Invalid value found for data selection member Id:"+dataSelectionMemberId+"In table "+"DATA_SEL_FILTER_VALUE_PKG"+", column "+"DSFILTER_COLUMN_NM"+"  should not be empty"));
						return;

					}
					// data selection filter value should not be blank
					else if(StringUtils.isBlank(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterValue())){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_VALUE_DEFINITION_ERROR,"Empty value found for data selection member Id:"+dataSelectionMemberId+"In table "+"DATA_SEL_FILTER_VALUE_PKG"+", for column "+"DSFILTER_VALUE_TXT" +".  Value should not be empty if "+"IS_LONG_VALUE_LIST_FLG"+" column value is 1 in "+"DATA_SEL_FILTER_PKG" + " table"));
						return;

					}
					// chain number should be greater than 0
					else if(dataSelectionFilterValueMigrationInformationDTO.getChainNumber() < 1){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_VALUE_DEFINITION_ERROR,"Invalid value found for data selection member Id:"+dataSelectionMemberId+"In table "+"DATA_SEL_FILTER_VALUE_PKG"+", column "+"CHAIN_NUM_NO"+"  should not be empty and should be greater than 0"));
						return;

					}
					else{
						// Pieces are appended with nothing between them; for example, pieces
						// "A,B," and "C" become "A,B,C", so any separator must already be part of
						// the stored text.
						values.append(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterValue());
					}
				}
				// set the values
				this.dataSelectionFilterValues = values.toString();

			}else{
				// Records that a flag of 1 in DATA_SEL_FILTER_PKG needs matching rows here.
				addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_VALUE_DEFINITION_ERROR,"No records found for data selection member Id:"+dataSelectionMemberId+"  In table "+"DATA_SEL_FILTER_VALUE_PKG"+".  There should be records present if "+"IS_LONG_VALUE_LIST_FLG"+" column value is 1 in "+"DATA_SEL_FILTER_PKG" + " table"));
				return ;
			}

		}catch(Exception e){
			// Any exception is recorded rather than thrown, and the values field is left
			// unassigned.
			addError(e);
		}

	}

	/**
	 * Returns null when validate was not called or did not pass every row.
	 */
	public String getDataSelectionFilterValues() {
		return dataSelectionFilterValues;
	}

}
