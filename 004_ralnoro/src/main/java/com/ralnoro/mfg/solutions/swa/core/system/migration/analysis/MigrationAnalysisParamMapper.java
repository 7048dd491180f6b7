/*
 * Produces a copy of one analysis parameter's migration information. The copy carries the
 * parameter code that was read from the source before cloning.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisParamMigrationInformation;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;

public class MigrationAnalysisParamMapper extends ContentOperator {

	private AnalysisParamMigrationInformation analysisParamMigrationInformation;

	private AnalysisParamMigrationInformation newAnalysisParamMigrationInformation;
	
	public MigrationAnalysisParamMapper(AnalysisParamMigrationInformation analysisParamMigrationInformation) {

		this.analysisParamMigrationInformation = analysisParamMigrationInformation;
		
	}

	/**
	 * Each call clones again and overwrites the stored copy, so the field holds only the latest
	 * result. A CloneNotSupportedException from clone is passed on to the caller.
	 */
	public AnalysisParamMigrationInformation getMappedAnalysisParamMigrationInformation()
			throws CloneNotSupportedException {
		String newName = analysisParamMigrationInformation.getParamCode();
		newAnalysisParamMigrationInformation = analysisParamMigrationInformation.clone();
		newAnalysisParamMigrationInformation.setParamCode(newName);

		return newAnalysisParamMigrationInformation;
	}
}
