package com.ralnoro.mfg.solutions.swa.api.migration.dto;

import java.io.Serializable;

/**
 * A filter column name of the migration source and the name it maps to here.
 */
public class FilterColumnNameMappingMigrationInformationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sourceColumnName;
	private String targetColumnName;

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

}
