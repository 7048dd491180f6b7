/*
 * Adds a shared import description and a result-set viewing service to the error collection that
 * all content operators have. Both are fixed at construction and only exposed through getters,
 * which subclasses use to query the migration package and apply import filters.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;

public abstract class ContentMigrator extends ContentOperator {

	private ImportInformationDTO importInformationDTO = null;
	private SWAResultSetViewingService swaResultSetViewingService = null;

	/**
	 * The super call creates an empty error list and a logger for the concrete subclass. Neither
	 * argument is null-checked, so a null here only fails later when a subclass uses it.
	 */
	public ContentMigrator(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		super();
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
