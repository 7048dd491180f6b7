/*
 * Pairs a subset node's descriptor with a list of AdditionalFilterCriteriaDTO, each of which holds
 * its own list of lists of criteria, so the criteria are nested three levels deep. Both fields
 * start null and are set and read by reference.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import java.io.Serializable;
import java.util.List;

public class SubsetNodeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private SubsetNodeDescriptorDTO subsetNodeDescriptorDTO;
	
    private List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList;


	public SubsetNodeDescriptorDTO getSubsetNodeDescriptorDTO() {
		return subsetNodeDescriptorDTO;
	}

	public void setSubsetNodeDescriptorDTO(SubsetNodeDescriptorDTO subsetNodeDescriptorDTO) {
		this.subsetNodeDescriptorDTO = subsetNodeDescriptorDTO;
	}

	public List<AdditionalFilterCriteriaDTO> getAdditionalFilterCriteraList() {
		return additionalFilterCriteraList;
	}

	public void setAdditionalFilterCriteraList(List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList) {
		this.additionalFilterCriteraList = additionalFilterCriteraList;
	}

	@Override
	public String toString() {
		// The list is printed under the label filterCriteraList rather than its field name.
		return "SubsetNodeDTO [subsetNodeDescriptorDTO=" + subsetNodeDescriptorDTO + ", filterCriteraList="
				+ additionalFilterCriteraList + "]";
	}

}
