/*
 * Mutable bean for one mapping row: a table name, the column name used there and the matching
 * migration-source column name, keyed by a Double id.
 */
package com.ralnoro.mfg.solutions.swa.core.system.domain;

import java.io.Serializable;

/**
 * Maps a column of an earlier release (migration source) to its column name here (table STAGE_COLUMN_CONF). Mapped by hbm.xml.
 */
public class StageColumnConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Double that stays null until set. Without an equals or hashCode override, instances
	 * compare by identity.
	 */
	private Double id;
	private String tableName;
	private String columnName;
	private String migrationSourceColumnName;

	public Double getId() {
		return id;
	}

	public void setId(Double id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getMigrationSourceColumnName() {
		return migrationSourceColumnName;
	}

	public void setMigrationSourceColumnName(String migrationSourceColumnName) {
		this.migrationSourceColumnName = migrationSourceColumnName;
	}

}
