/*
 * Abstract content validator base for checks that read the import package. It holds the import
 * information and the result-set service that subclasses use to query the package, and unlike the
 * reader it builds no library list.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;

public abstract class MigrationPackageDataValidator extends ContentValidator {
	private ImportInformationDTO importInformationDTO;
	private SWAResultSetViewingService swaResultSetViewingService;

	public MigrationPackageDataValidator(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		this.importInformationDTO = importInformationDTO;
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	public ImportInformationDTO getImportInformationDTO() {
		return importInformationDTO;
	}

	public SWAResultSetViewingService getSwaResultSetViewingService() {
		return swaResultSetViewingService;
	}
}
