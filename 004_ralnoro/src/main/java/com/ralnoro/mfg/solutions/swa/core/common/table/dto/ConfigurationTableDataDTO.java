package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The purpose of the classes annotated by the javax.xml.bind.annotation
 * annotations is to mirror the XML structure for our set of configuration
 * tables. Insuring these correspond 1 to 1 will allow for an automated conversion from
 * XML via the unmarshalling process. Likewise there is an 'inverse' automated
 * process as well called marshalling to create an XML representation of data
 * such as for export.
 * 
 * This class represents the root element of the XML schema for configuration
 * tables data.
 */
@XmlRootElement(name = "ConfigurationTableData")
public class ConfigurationTableDataDTO {
	/**
	 * XML layout: ConfigurationTableData, then TableGroups and TableGroup, then Tables and Table,
	 * then Columns and Rows.
	 */
	private String solutionName;
	private String solutionVersion;
	private String serverAddress;
	private Date exportedDataTime;
	private String exportedBy;
	private List<ConfigurationTableGroupDTO> configurationTableGroups;

	@XmlAttribute(name = "SolutionName")
	public String getSolutionName() {
		return solutionName;
	}

	public void setSolutionName(String solutionName) {
		this.solutionName = solutionName;
	}

	@XmlAttribute(name = "SolutionVersion")
	public String getSolutionVersion() {
		return solutionVersion;
	}

	public void setSolutionVersion(String solutionVersion) {
		this.solutionVersion = solutionVersion;
	}

	@XmlAttribute(name = "ServerAddress")
	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * The XML name is ExportedDateTime while the accessor says DataTime; renaming the accessor
	 * does not change the file format, renaming the annotation does. JAXB writes the Date as an
	 * xsd:dateTime string.
	 */
	@XmlAttribute(name = "ExportedDateTime")	
	public Date getExportedDataTime() {
		return exportedDataTime;
	}

	public void setExportedDataTime(Date exportedDataTime) {
		this.exportedDataTime = exportedDataTime;
	}

	@XmlAttribute(name = "ExportedBy")
	public String getExportedBy() {
		return exportedBy;
	}

	public void setExportedBy(String exportedBy) {
		this.exportedBy = exportedBy;
	}

	/**
	 * A null list omits the TableGroups wrapper entirely, which differs from an empty list.
	 */
	@XmlElementWrapper(name = "TableGroups")
	@XmlElement(name = "TableGroup")
	public List<ConfigurationTableGroupDTO> getConfigurationTableGroups() {
		return configurationTableGroups;
	}

	public void setConfigurationTableGroups(
			List<ConfigurationTableGroupDTO> configurationTableGroups) {
		this.configurationTableGroups = configurationTableGroups;
	}
}
