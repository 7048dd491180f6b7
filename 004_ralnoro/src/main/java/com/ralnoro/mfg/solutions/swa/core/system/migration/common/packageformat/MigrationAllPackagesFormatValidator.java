/*
 * Checks, before migration, that the import package holds each table the migration readers expect,
 * with the required columns and types. getTableAndColumnInformationList gathers the required
 * format from each reader class. validate walks that list in order and, for each entry, builds a
 * MigrationPackageFormatValidator over a library that maps MIGR to the package location. The first
 * table that cannot be read or lacks columns ends the walk with a WarrantyException whose
 * localized message names the package location and the table, so later tables are not checked.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DynamicLibraryDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisAllParamReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisDefinitionReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisProjectReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterValueReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationAllDomainObjectsReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionColumnReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionDefinitionReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionFilterReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionMemberReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.project.MigrationAllProjectsReader;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MigrationAllPackagesFormatValidator {
	private ImportInformationDTO importInformationDTO;
	private SWAResultSetViewingService swaResultSetViewingService;

	public MigrationAllPackagesFormatValidator(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		this.importInformationDTO = importInformationDTO;
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	/**
	 * Returns normally only when every listed format passes; there is no return value, so callers
	 * depend on the exception alone.
	 */
	public void validate() throws WarrantyException {
		MigrationPackageFormatValidator migrationPackageFormatValidator = null;
		List<MigrationPackageFormat> migrationPackageFormatList = getTableAndColumnInformationList();
		MigrationPackageFormat requiredMigrationPackageFormat = null;
		// The shown builder never returns null, so the loop always runs over its twelve entries.
		if (migrationPackageFormatList != null) {
			Iterator<MigrationPackageFormat> migrationPackageFormatIterator = migrationPackageFormatList.iterator();
			while (migrationPackageFormatIterator.hasNext()) {
				// validate individual package formats
				requiredMigrationPackageFormat = migrationPackageFormatIterator.next();
				boolean isValid = true;
				try {
					// check if package for table exists with format as specified by requiredMigrationPackageFormat
					migrationPackageFormatValidator = new MigrationPackageFormatValidator(requiredMigrationPackageFormat, swaResultSetViewingService, getMigrationLibrary());
					isValid = migrationPackageFormatValidator.isValid();
				} catch (Exception e) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_INVALID_PACKAGE_FORMAT,
							MessageFormat.format(RB.getStringResource("MigrationInvalidPackageFormatError.fmt.txt", ThreadLocalUtil.getLocale(Locale.getDefault())), 
									importInformationDTO.getImportPackageLocation(), requiredMigrationPackageFormat.getTableName()), e);
				}				
				// isValid is either overwritten by the check or skipped by the throw above, so its
				// initial value never decides the outcome. The message receives the table, the
				// location, the required format twice as name:type pairs, and the missing column
				// names as one comma-separated string.
				if (!isValid) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_INVALID_PACKAGE_FORMAT, 
							MessageFormat.format(RB.getStringResource("MigrationInvalidPackageFormat.fmt.txt", ThreadLocalUtil.getLocale(Locale.getDefault())), 
									requiredMigrationPackageFormat.getTableName(), importInformationDTO.getImportPackageLocation(), requiredMigrationPackageFormat.toString(), 
									requiredMigrationPackageFormat.toString(), StringUtil.convertListToCommaSeparatedString(migrationPackageFormatValidator.getMissingColumnNames())));
				}
			}
		}
	}	

	/**
	 * Builds the same single MIGR descriptor as the package data reader, so that queries of the
	 * form MIGR.<table> read from the package location.
	 */
	protected List<DynamicLibraryDescriptorDTO> getMigrationLibrary() {
		List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptorDTOs = new ArrayList<DynamicLibraryDescriptorDTO>();
		DynamicLibraryDescriptorDTO dynamicLibraryDescriptorDTO = new DynamicLibraryDescriptorDTO("MIGR", "MIGR", importInformationDTO.getImportPackageLocation());
		dynamicLibraryDescriptorDTOs.add(dynamicLibraryDescriptorDTO);
		return dynamicLibraryDescriptorDTOs;
	}
	
	/**
	 * Each required format comes from a static method on its reader. The list order is the
	 * checking order and so decides which faulty table is reported first. The child filter format
	 * is added twice, so that table is checked twice in one run.
	 */
	private List<MigrationPackageFormat> getTableAndColumnInformationList() {		
		List<MigrationPackageFormat> tableAndColumnInformationList = new ArrayList<MigrationPackageFormat>();		
		tableAndColumnInformationList.add(MigrationAnalysisAllParamReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationAnalysisDefinitionReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationAnalysisProjectReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationAllDomainObjectsReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationDataSelectionDefinitionReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationDataSelectionFilterReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationAllProjectsReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationChildFilterReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationDataSelectionMemberReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationDataSelectionColumnReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationChildFilterReader.getMigrationPackageFormat());
		tableAndColumnInformationList.add(MigrationChildFilterValueReader.getMigrationPackageFormat());		
		return tableAndColumnInformationList;		
	}	
}
