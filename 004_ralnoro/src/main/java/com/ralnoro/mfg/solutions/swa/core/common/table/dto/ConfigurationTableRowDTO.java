/*
 * Holds one data row as a Row element whose values appear as repeated Value children in list
 * order, with no wrapper.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Row")
public class ConfigurationTableRowDTO {
	/**
	 * The list starts empty, so values can be appended through getValues() without calling the
	 * setter.
	 */
	private List<ConfigurationColumnValueDTO> values = new ArrayList<ConfigurationColumnValueDTO>();

	@XmlElement(name = "Value")
	public List<ConfigurationColumnValueDTO> getValues() {
		return values;
	}

	public void setValues(List<ConfigurationColumnValueDTO> values) {
		this.values = values;
	}
}
