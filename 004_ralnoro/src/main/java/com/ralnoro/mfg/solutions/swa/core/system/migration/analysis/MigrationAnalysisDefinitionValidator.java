/*
 * Runs the definition reader for one analysis id and keeps the DTO it read. When the reader
 * reports critical errors, they are copied into this validator's errors and the DTO field stays
 * null. getAnalysisMigrationDefinition returns that field, so it is meaningful only after
 * validate.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

public class MigrationAnalysisDefinitionValidator extends MigrationPackageDataValidator {

	private AnalysisDefinitionMigrationInformationDTO analysisMigrationDefinition;
	private String analysisId;

	public MigrationAnalysisDefinitionValidator(String analysisId, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.analysisId = analysisId;
	}

	@Override
	public void validate() {
		MigrationAnalysisDefinitionReader analysisDefinitionReader = new MigrationAnalysisDefinitionReader(analysisId, getImportInformationDTO(), getSwaResultSetViewingService());
		analysisDefinitionReader.read();
		// The reader records errors if the analysis definition is absent or not readable from the package
		if (analysisDefinitionReader.hasCriticalErrors()) {
			addError(analysisDefinitionReader.getErrors());
			return;
		}
		// Reader errors that are not critical are not copied here, and the DTO is stored as the
		// reader returned it.
		analysisMigrationDefinition = analysisDefinitionReader.getAnalysisDefinitionMigrationInformationDTO();
	}

	/**
	 * @return the analysisMigrationDefinition
	 */
	public AnalysisDefinitionMigrationInformationDTO getAnalysisMigrationDefinition() {
		return analysisMigrationDefinition;
	}

}
