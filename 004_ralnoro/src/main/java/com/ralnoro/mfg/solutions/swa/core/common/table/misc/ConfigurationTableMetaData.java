package com.ralnoro.mfg.solutions.swa.core.common.table.misc;

/**
 * Represents the meta-data associated with SWA configuration tables.
 *
 * Configuration tables will be grouped by meaningful name called group and each
 * configuration table will have a table name associated with it.
 *
 *
 */
public interface ConfigurationTableMetaData {

	public String getGroupName();
	public String getTableName();
	/**
	 * May return null: the 6.1 metadata uses null for tables that have no where clause.
	 */
	public String getWhereClauseStr();

}
