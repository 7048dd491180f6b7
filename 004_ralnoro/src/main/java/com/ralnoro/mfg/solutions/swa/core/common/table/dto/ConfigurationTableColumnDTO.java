/*
 * Describes one configuration table column as a Column element whose Name, DataType and Length are
 * all XML attributes.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Column")
public class ConfigurationTableColumnDTO {
	    
	private String name;
	/**
	 * These are primitive ints, so an element without DataType or Length attributes unmarshals
	 * them as 0.
	 */
	private int dataType;
	private int length;

	@XmlAttribute(name = "Name")
	public String getName() {
		return name;
	}

	public void setName(String columnName) {
	this.name = columnName;
    }
	
	@XmlAttribute(name = "DataType")
	public int getDataType() {
		return dataType;
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	@XmlAttribute(name = "Length")
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	    
	
}
