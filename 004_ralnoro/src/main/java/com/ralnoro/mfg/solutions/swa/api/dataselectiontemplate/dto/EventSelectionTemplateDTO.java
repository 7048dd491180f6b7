/*
 * Extends the template base with an event component and a list of attribute tree nodes for the
 * event selection.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventSelectionTemplateDTO extends DataSelectionTemplateDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty ArrayList, so a newly built instance returns an empty list rather than
	 * null. The setter can still replace it with null or a shared list, and the getter then
	 * returns that value unchanged.
	 */
	private List<DataSelectionAttributeTreeNode> eventSelectionAttributeTreeNodeList = new ArrayList<DataSelectionAttributeTreeNode>();
	private EventComponentDTO eventComponent;

	
	
	public List<DataSelectionAttributeTreeNode> getEventSelectionAttributeTreeNodeList() {
		return eventSelectionAttributeTreeNodeList;
	}

	public void setEventSelectionAttributeTreeNodeList(
			List<DataSelectionAttributeTreeNode> eventSelectionAttributeTreeNodeList) {
		this.eventSelectionAttributeTreeNodeList = eventSelectionAttributeTreeNodeList;
	}

	public EventComponentDTO getEventComponent() {
		return eventComponent;
	}

	public void setEventComponent(EventComponentDTO eventComponent) {
		this.eventComponent = eventComponent;
	}

	/**
	 * Prints only the two fields declared in this class; the inherited descriptor does not appear
	 * in the output.
	 */
	@Override
	public String toString() {		
		return "EventSelectionTemplateDTO [eventSelectionAttributeTreeNodeList="
				+ eventSelectionAttributeTreeNodeList
				+ ", eventComponent="
				+ eventComponent
				+ "]";
	}
}
