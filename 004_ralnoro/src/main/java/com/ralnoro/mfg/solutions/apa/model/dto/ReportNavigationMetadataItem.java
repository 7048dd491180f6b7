/*
 * Stores a function code, a table name, four column names and a label as plain strings. They are
 * set together through the seven-argument constructor or one at a time through setters, and
 * nothing here checks them. The column entries are names, so this object holds no data read from
 * that table.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

/**
 * A report portlet function found in the mart table metadata.
 */
public class ReportNavigationMetadataItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String functionCode;
	private String tableName;
	private String functionCodeColumnName;
	private String functionNameColumnName;
	/**
	 * The valid-from and valid-to entries are column names held as strings; this object holds no
	 * dates itself.
	 */
	private String validFromDateTimeColumnName;
	private String validToDateTimeColumnName;
	/**
	 * label is separate from the function name column; it holds whatever text the constructor or
	 * setter received.
	 */
	private String label;

	public ReportNavigationMetadataItem()
	{
	}

	/**
	 * Arguments are taken in field order: function code, table, code column, name column,
	 * valid-from column, valid-to column, label. Swapping two String arguments still compiles but
	 * stores them under the wrong fields.
	 */
	public ReportNavigationMetadataItem(String functionCode, String tableName, String functionCodeColumnName, String functionNameColumnName, String validFromDateTimeColumnName, String validToDateTimeColumnName, String label)
	{
		this.functionCode = functionCode;
		this.tableName = tableName;
		this.functionCodeColumnName = functionCodeColumnName;
		this.functionNameColumnName = functionNameColumnName;
		this.validFromDateTimeColumnName = validFromDateTimeColumnName;
		this.validToDateTimeColumnName = validToDateTimeColumnName;
		this.label = label;
	}

	public String getFunctionCode()
	{
		return functionCode;
	}

	public void setFunctionCode(String functionCode)
	{
		this.functionCode = functionCode;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getFunctionCodeColumnName()
	{
		return functionCodeColumnName;
	}

	public void setFunctionCodeColumnName(String functionCodeColumnName)
	{
		this.functionCodeColumnName = functionCodeColumnName;
	}

	public String getFunctionNameColumnName()
	{
		return functionNameColumnName;
	}

	public void setFunctionNameColumnName(String functionNameColumnName)
	{
		this.functionNameColumnName = functionNameColumnName;
	}

	public String getValidFromDateTimeColumnName()
	{
		return validFromDateTimeColumnName;
	}

	public void setValidFromDateTimeColumnName(String validFromDateTimeColumnName)
	{
		this.validFromDateTimeColumnName = validFromDateTimeColumnName;
	}

	public String getValidToDateTimeColumnName()
	{
		return validToDateTimeColumnName;
	}

	public void setValidToDateTimeColumnName(String validToDateTimeColumnName)
	{
		this.validToDateTimeColumnName = validToDateTimeColumnName;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

}
