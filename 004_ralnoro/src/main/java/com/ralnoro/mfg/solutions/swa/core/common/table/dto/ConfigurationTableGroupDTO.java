/*
 * Groups configuration tables under a TableGroup element named by its Name attribute, with the
 * tables inside a Tables wrapper and an optional ErrorLog element. ConfigurationTableDataDTO in
 * turn lists these groups.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TableGroup")
public class ConfigurationTableGroupDTO {
	private String groupName;
	/**
	 * This list starts null, unlike the row value list, so a group being built needs setTables
	 * before any table is added.
	 */
	private List<ConfigurationTableDTO> tables;
	private String errorLog;

	@XmlAttribute(name = "Name")
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@XmlElementWrapper(name = "Tables")
	@XmlElement(name = "Table")
	public List<ConfigurationTableDTO> getTables() {
		return tables;
	}

	public void setTables(List<ConfigurationTableDTO> tables) {
		this.tables = tables;
	}

	@XmlElement(name = "ErrorLog")
	public String getErrorLog() {
		return errorLog;
	}

	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}
}
