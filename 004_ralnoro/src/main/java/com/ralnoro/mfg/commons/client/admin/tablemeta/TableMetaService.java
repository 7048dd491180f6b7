/*
 * Declares reads and writes of table metadata at three levels: tables, their columns, and the
 * named attributes of each. Most reads come in pairs, one taking an Integer table id and one
 * taking a table name, and they return arrays. The list forms of saveOrUpdate take and return
 * lists, and the two column-wide updates return an int.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

import java.util.List;

/**
 * Reads and maintains the metadata of tables, their columns and their attributes.
 */
public interface TableMetaService {
	TableMeta[] getAllTableMetas();

	TableMeta getTableMetaById(Integer tableId);

	TableMeta getTableMetaByName(String name);

	/**
	 * The ById and name overloads from here on differ only in how the table is identified.
	 */
	TableAttribute[] getAllAttributesById(Integer tableId);

	TableAttribute[] getAllAttributes(String tableName);

	TableAttribute getAttributeByTableId(Integer tableId, String attributeName);

	TableAttribute getAttributeByTableName(String tableName, String attributeName);

	TableAttribute getAttribute(Integer attributeId);

	TableColumnMeta[] getAllTableColumnMetasById(Integer tableId);

	TableColumnMeta[] getAllTableColumnMetasByName(String tablename);

	TableColumnMeta getTableColumnMetaByTableId(Integer tableId, String columnName);

	TableColumnMeta getTableColumnMeta(String tableName, String columnName);

	TableColumnMeta getTableColumnMetaById(Integer tableColumnId);

	TableColumnAttribute[] getTableColumnAttributesByTableId(Integer tableId);

	TableColumnAttribute[] getTableColumnAttributesByTableName(String tableName);

	/**
	 * Identifies a column by both the Integer table id and the Integer column id, the same pair
	 * TableColumnAttribute holds.
	 */
	TableColumnAttribute[] getTableColumnAttributesById(Integer tableId, Integer tableColumnId);

	TableColumnAttribute[] getTableColumnAttributes(String tableName, String tableColumnName);

	/**
	 * Spans every table, unlike the name reads that take a table id or table name.
	 */
	String[] getAllTableAttributeNames();

	String[] getTableColumnNamesByTableId(Integer tableId);

	String[] getTableColumnNamesByTableName(String tableName);

	String[] getAllTableColumnAttributeNames();

	String[] getTableColumnAttributeNamesByTableId(Integer tableId);

	String[] getTableColumnAttributeNamesByTableName(String tableName);

	/**
	 * A single call covers both insert and update; the interface does not say how the two cases
	 * are told apart.
	 */
	TableMeta saveOrUpdateTableMeta(TableMeta tableMeta);

	List<TableAttribute> saveOrUpdateTableAttributes(List<TableAttribute> attributes);

	TableColumnMeta saveOrUpdateColumnMeta(TableColumnMeta tableColumnMeta);

	List<TableColumnAttribute> saveOrUpdateTableColumnAttributes(List<TableColumnAttribute> attributes);

	/**
	 * The column is named only by solution code and column name, with no table. The interface does
	 * not say what the int result means.
	 */
	int updateFormatForColumnName(String solutionCode, String columnName, String formatString);

	int updateLabelAndFormatForColumnName(String solutionCode, String columnName, String label, String formatString);

}
