/*
 * Carries a format name and its value list, filled through the setters by the format service.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format.dto;

import java.util.List;

public class FQACustomFormatDTO {

	private String formatName;
	
	private List<FQACustomFormatValueDTO> values;

	public String getFormatName() {
		return formatName;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public List<FQACustomFormatValueDTO> getValues() {
		return values;
	}

	public void setValues(List<FQACustomFormatValueDTO> values) {
		this.values = values;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null.
		return formatName+" "+values;
	}
}
