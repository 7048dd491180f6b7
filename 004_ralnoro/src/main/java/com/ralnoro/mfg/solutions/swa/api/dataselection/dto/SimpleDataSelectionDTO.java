/*
 * Holds a data selection made of three parts: a product selection, an event selection and an
 * extended-attributes selection. These sit alongside whatever the DataSelectionDTO superclass
 * carries. Each part is a plain mutable reference, set and read through accessors with no checks.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class SimpleDataSelectionDTO extends DataSelectionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DataSelectionComponentDTO productSelection;	
	private EventSelectionDTO eventSelection;
	private DataSelectionComponentDTO extendedAttributesSelection;
	
	public DataSelectionComponentDTO getProductSelection() {
		return productSelection;
	}
	public void setProductSelection(DataSelectionComponentDTO productSelection) {
		this.productSelection = productSelection;
	}
	public EventSelectionDTO getEventSelection() {
		return eventSelection;
	}
	public void setEventSelection(EventSelectionDTO eventSelection) {
		this.eventSelection = eventSelection;
	}
	public DataSelectionComponentDTO getExtendedAttributesSelection() {
		return extendedAttributesSelection;
	}
	public void setExtendedAttributesSelection(DataSelectionComponentDTO extendedAttributesSelection) {
		this.extendedAttributesSelection = extendedAttributesSelection;
	}
	
	/**
	 * Prints each part through its own toString. String concatenation renders an unset part as
	 * "null".
	 */
	@Override
	public String toString() {		
		return "SimpleDataSelectionDTO [productSelection=" + productSelection
				+ ", eventSelection=" + eventSelection
				+ ", extendedAttributesSelection="
				+ extendedAttributesSelection + "]";
	}			
}
