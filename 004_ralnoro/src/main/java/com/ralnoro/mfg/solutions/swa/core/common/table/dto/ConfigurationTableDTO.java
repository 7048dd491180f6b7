/*
 * Binds one configuration table to a Table element. The name is an attribute, the column
 * definitions and data rows each sit inside their own wrapper element, and ErrorLog carries error
 * text. Instances are nested in ConfigurationTableGroupDTO's table list.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Table")
public class ConfigurationTableDTO {
	private String tableName;
	/**
	 * Both lists start null and are assigned only through the setters, so a caller must set them
	 * before adding through getColumns() or getRows().
	 */
	private List<ConfigurationTableColumnDTO> columns;
	private List<ConfigurationTableRowDTO> rows;
	private String errorLog;

	@XmlAttribute(name = "Name")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@XmlElementWrapper(name="Columns")
	@XmlElement(name="Column")
	public List<ConfigurationTableColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(List<ConfigurationTableColumnDTO> columns) {
		this.columns = columns;
	}

	@XmlElementWrapper(name="Rows")
	@XmlElement(name="Row")
	public List<ConfigurationTableRowDTO> getRows() {
		return rows;
	}

	public void setRows(List<ConfigurationTableRowDTO> rows) {
		this.rows = rows;
	}

	@XmlElement(name="ErrorLog")
	public String getErrorLog() {
		return errorLog;
	}

	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}	
}
