/*
 * Base for the template DTOs, holding a single descriptor reference. The event and product
 * template subclasses add their own attribute tree lists on top of it.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import java.io.Serializable;

public class DataSelectionTemplateDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor;

	public DataSelectionTemplateDescriptorDTO getDataSelectionTemplateDescriptor() {
		return dataSelectionTemplateDescriptor;
	}

	public void setDataSelectionTemplateDescriptor(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) {
		this.dataSelectionTemplateDescriptor = dataSelectionTemplateDescriptor;
	}	
	
	
}
