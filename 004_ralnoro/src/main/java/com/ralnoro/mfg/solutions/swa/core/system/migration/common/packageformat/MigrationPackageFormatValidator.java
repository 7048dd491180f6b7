/*
 * Checks one package table against a required format by running a query that returns no rows and
 * comparing the columns it reports. isValid builds the query and lets
 * MigrationPackageFormatInformationProcessor capture the actual columns. It then looks for each
 * required column by case-insensitive name with a matching type. Each required column not found
 * goes into missingColumnNames, which getMissingColumnNames exposes for the error message.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DynamicLibraryDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.List;

public class MigrationPackageFormatValidator {
	private SWAResultSetViewingService swaResultSetViewingService;
	private List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptorDTOs;
	/**
	 * Filled only by isValid and never cleared, so each check needs a new instance, as the
	 * all-packages validator creates.
	 */
	private List<String> missingColumnNames;
	private MigrationPackageFormat requiredMigrationPackageFormat;
	private MigrationPackageFormat actualMigrationPackageFormat;

	public MigrationPackageFormatValidator(MigrationPackageFormat requiredMigrationPackageFormat, SWAResultSetViewingService swaResultSetViewingService, List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptorDTOs) {
		this.requiredMigrationPackageFormat = requiredMigrationPackageFormat;
		this.swaResultSetViewingService = swaResultSetViewingService;
		this.dynamicLibraryDescriptorDTOs = dynamicLibraryDescriptorDTOs;
		missingColumnNames = new ArrayList<String>(); // start with no missing columns
	}

	public boolean isValid() throws WarrantyException {
		try {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			// The condition 1 ne 1 compares a value with itself as not equal, so no row qualifies
			// and only the table's column structure comes back. The MIGR prefix resolves through
			// the supplied library descriptors.
			String query = new StringBuilder().append(" SELECT * FROM MIGR.").append(requiredMigrationPackageFormat.getTableName()).append(" WHERE ").append(" 1 ne 1 ").toString();
			resultRequestDTO.setSql(query);
			resultRequestDTO.setDynamicLibraryDescriptors(dynamicLibraryDescriptorDTOs);

			// ---- This is to check results structure and not results themselves ---
			ResultProcessor<MigrationPackageFormat> packageInformationProcessor = new MigrationPackageFormatInformationProcessor();
			swaResultSetViewingService.populateResult(resultRequestDTO, packageInformationProcessor);	
			actualMigrationPackageFormat = packageInformationProcessor.getResult(); 
			// actualMigrationPackageFormat contains column names and column types for a table

			// ---- This is to compare required table column name, types with those of returned results ---- 
			if ((requiredMigrationPackageFormat.getColumnNames() != null) && (actualMigrationPackageFormat.getColumnNames() != null)) {
				String requiredColumn, availableColumn;
				for (int requiredColumnIndex=0; requiredColumnIndex < requiredMigrationPackageFormat.getColumnNames().size(); requiredColumnIndex++) {
					boolean found = false;
					requiredColumn = requiredMigrationPackageFormat.getColumnNames().get(requiredColumnIndex);					
					for (int availableColumnIndex=0; availableColumnIndex < actualMigrationPackageFormat.getColumnNames().size(); availableColumnIndex++) {
						availableColumn = actualMigrationPackageFormat.getColumnNames().get(availableColumnIndex);
						// A match needs the same name ignoring case, such as doc_id against
						// DOC_ID, and the same type object at that index. The size test guards the
						// actual type lookup. A required types list shorter than its names list
						// throws here, and the catch below rewraps that failure.
						if ((requiredColumn != null) && (availableColumn != null) && (requiredColumn.equalsIgnoreCase(availableColumn)) &&
								(actualMigrationPackageFormat.getColumnTypes().size() > availableColumnIndex) &&
								(actualMigrationPackageFormat.getColumnTypes().get(availableColumnIndex) == requiredMigrationPackageFormat.getColumnTypes().get(requiredColumnIndex))) {
							found = true;
							break;
						}					
					}
					// Example: required ID:int and NAME:char against actual id:int and name:num
					// gives NAME as missing, because a wrong type counts as absent.
					if (!found)
						missingColumnNames.add(requiredColumn);
				}
			}
			// The null test cannot hold because the constructor sets the list; an empty list means
			// every required column matched.
			if ((missingColumnNames == null) || (missingColumnNames.size() == 0))
				return true;
			else 
				return false;
		} catch (Exception exception) {
			// Query, processing and comparison failures all surface here with the table name
			// appended.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS, "Error in reading migration package:" + requiredMigrationPackageFormat.getTableName(), exception);
		}
	}	

	public List<String> getMissingColumnNames() {
		return missingColumnNames;
	}

	/**
	 * Null until isValid has run the query.
	 */
	public MigrationPackageFormat getActualMigrationPackageFormat() {
		return actualMigrationPackageFormat;
	}
}
