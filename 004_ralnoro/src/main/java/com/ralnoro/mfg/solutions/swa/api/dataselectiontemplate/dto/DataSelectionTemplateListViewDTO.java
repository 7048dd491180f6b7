/*
 * Groups template descriptors for a list view into two separate lists, one for product templates
 * and one for event templates. Each list is stored and returned by reference, with no copying or
 * null checks.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import java.io.Serializable;
import java.util.List;

public class DataSelectionTemplateListViewDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<DataSelectionTemplateDescriptorDTO> productTemplateDescriptorList;
	private List<DataSelectionTemplateDescriptorDTO> eventTemplateDescriptorList;
	
	public List<DataSelectionTemplateDescriptorDTO> getProductTemplateDescriptorList() {
		return productTemplateDescriptorList;
	}
	public void setProductTemplateDescriptorList(List<DataSelectionTemplateDescriptorDTO> productTemplateDescriptorList) {
		this.productTemplateDescriptorList = productTemplateDescriptorList;
	}
	public List<DataSelectionTemplateDescriptorDTO> getEventTemplateDescriptorList() {
		return eventTemplateDescriptorList;
	}
	public void setEventTemplateDescriptorList(List<DataSelectionTemplateDescriptorDTO> eventTemplateDescriptorList) {
		this.eventTemplateDescriptorList = eventTemplateDescriptorList;
	}
	/**
	 * Embeds both lists through their own toString, so the output grows with the number of
	 * descriptors. An unset list prints as "null".
	 */
	@Override
	public String toString() {
		return "DataSelectionTemplateListViewDTO [productTemplateDescriptorList=" + productTemplateDescriptorList + ", eventTemplateDescriptorList="
				+ eventTemplateDescriptorList + "]";
	}	
}
