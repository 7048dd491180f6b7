/*
 * Carries a data-selection descriptor together with a list of additional filter criteria and a
 * flag saying whether the filter subset is to be created now, as one serializable request object.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;

import java.io.Serializable;
import java.util.List;

public class DataSelectionDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private DataSelectionDescriptorDTO dataSelectionDescriptor;
	/**
	 * Nothing here sets a starting value, so it stays null until the setter is called.
	 */
	private List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList;
	private boolean createFilterSubsetNow;
	public DataSelectionDescriptorDTO getDataSelectionDescriptor() {
		return dataSelectionDescriptor;
	}
	public void setDataSelectionDescriptor(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) {
		this.dataSelectionDescriptor = dataSelectionDescriptorDTO;
	}

	public void setCreateFilterSubsetNow(boolean createFilterSubsetNow) {
		this.createFilterSubsetNow = createFilterSubsetNow;
	}
	public boolean isCreateFilterSubsetNow() {
		return createFilterSubsetNow;
	}
	/**
	 * @return the additionalFilterCriteraList
	 */
	public List<AdditionalFilterCriteriaDTO> getAdditionalFilterCriteraList() {
		return additionalFilterCriteraList;
	}
	/**
	 * @param additionalFilterCriteraList the additionalFilterCriteraList to set
	 */
	public void setAdditionalFilterCriteraList(
			List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList) {
		this.additionalFilterCriteraList = additionalFilterCriteraList;
	}

	@Override
	public String toString() {
		// Only the descriptor is printed; the criteria list and the flag are left out of the text.
		return "DataSelectionDTO [dataSelectionDescriptor=" + dataSelectionDescriptor + "]";
	}

}
