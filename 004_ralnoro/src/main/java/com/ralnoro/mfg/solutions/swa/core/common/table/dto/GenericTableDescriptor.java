package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.io.Serializable;

/**
 * A generic interface of detailed querying a SAS table.
 */
public interface GenericTableDescriptor extends Serializable {

	/**
	 * Gets the SELECT clause to query a list of columns
	 * 
	 * @return
	 */
	public String getSelectColumnsClause();

	/**
	 * Gets the SELECT clause to query the total rows of a table
	 * 
	 * @return
	 */
	public String getSelectCountClause();

	/**
	 * Gets the name of the column that holds the result of the count query.
	 * 
	 * @return
	 */
	public String getSelectCountColumnName();
	
	/**
	 * Gets the FROM clause that specifies the raw table to query.
	 * 
	 * @return
	 */
	public String getFromClause();

	/**
	 * Gets the WHERE clause that qualifies the query.
	 * 
	 * @return
	 */
	public String getWhereClause();

	/**
	 * Gets the ORDER BY clause that sorts the query results.
	 * 
	 * @return
	 */
	public String getOrderByClause();
}
