/*
 * Reader bound to a single content item's migration descriptor, on top of the package reader's
 * import information and viewing service.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;

public class MigrationContentReader extends MigrationPackageDataReader {

	/**
	 * Set once in the constructor and exposed for subclasses to read the item's details.
	 */
	private ContentMigrationInformationDTO contentMigrationInformationDTO = null;

	public MigrationContentReader(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.contentMigrationInformationDTO = contentMigrationInformationDTO;
	}

	public ContentMigrationInformationDTO getContentMigrationInformationDTO() {
		return contentMigrationInformationDTO;
	}

}
