/*
 * Pairs one event component with a list of template descriptors for a list view. Both are plain
 * references, set and read without checks. Unlike the template DTOs, the list has no initializer,
 * so it stays null until its setter is called.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;

import java.io.Serializable;
import java.util.List;

public class EventSelectionTemplateListViewDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private EventComponentDTO eventComponent;
	private List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList;
	
	public EventComponentDTO getEventComponent() {
		return eventComponent;
	}
	public void setEventComponent(EventComponentDTO eventComponent) {
		this.eventComponent = eventComponent;
	}
	public List<DataSelectionTemplateDescriptorDTO> getDataSelectionTemplateDescriptorList() {
		return dataSelectionTemplateDescriptorList;
	}
	public void setDataSelectionTemplateDescriptorList(
			List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList) {
		this.dataSelectionTemplateDescriptorList = dataSelectionTemplateDescriptorList;
	}
	/**
	 * Renders the component and the list through their own toString methods, printing "null" for
	 * either one while it is unset.
	 */
	@Override
	public String toString() {
		return "EventSelectionTemplateListViewDTO [eventComponent=" + eventComponent
				+ ", dataSelectionTemplateDescriptorList=" + dataSelectionTemplateDescriptorList + "]";
	}
}
