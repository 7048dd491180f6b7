package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.List;

/**
 * This interface defines the meta data for table
 * 
 * 
 * 
 */
public interface TableMetadata extends Serializable {

	/**
	 * Gets table descriptor
	 * 
	 * @return table descriptor
	 */
	public GenericTableDescriptor getTableDescriptor();

	/**
	 * A number of columns that table has
	 * 
	 * @return column count
	 */
	public long getColumnCount();

	/**
	 * Gets column meta data
	 * 
	 * @param columnIdx column index
	 * @return column meta object
	 */
	public ColumnMeta getColumnMetadata(int columnIdx);

	/**
	 * Gets column meta data
	 * 
	 * @param name column name
	 * @return column meta object
	 */
	public ColumnMeta getColumnMetadata(String name);

	/**
	 * Gets table column meta data
	 * 
	 * @return list of column meta objects
	 */
	public List<ColumnMeta> getColumnMetadata();

	/**
	 * Gets Where clause string
	 * 
	 * @return where clause string
	 */
	public String getWhereClause();

	/**
	 * Set where clause string
	 * 
	 * @param whereClause where clause string
	 */
	public void setWhereClause(String whereClause);

	/**
	 * Sets list of restricted columns.
	 * 
	 * @param colMeta list of column meta objects
	 */
	public void setRestrictedColumns(List<ColumnMeta> colMeta);

	/**
	 * Gets list of restricted columns
	 * 
	 * @return list of column meta objects
	 */
	public List<ColumnMeta> getRestrictedColumns();

	/**
	 * Sets include description columns flag
	 * 
	 * @param include boolean value
	 */
	public void setIncludeDescriptionColumns(boolean include);

	/**
	 * Gets include description columns flag
	 * 
	 * @return boolean value
	 */
	public boolean isIncludeDescriptionColumns();

	/**
	 * Gets total number of rows in the table.
	 * 
	 * @return total number of rows
	 */
	int getTotalRowCount();

}
