/*
 * Holds a list of lists of filter criteria as one serializable value, which is read and replaced
 * through a getter and setter and printed by toString.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import java.io.Serializable;
import java.util.List;

public class AdditionalFilterCriteriaDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts null. The getter returns this same list object, so a caller that changes it also
	 * changes this DTO.
	 */
	private List<List<FilterCriteriaDTO>> filterCriteraList;

	public List<List<FilterCriteriaDTO>> getFilterCriteraList() {
		return filterCriteraList;
	}

	public void setFilterCriteraList(List<List<FilterCriteriaDTO>> filterCriteraList) {
		this.filterCriteraList = filterCriteraList;
	}

	@Override
	public String toString() {
		return "AdditionalFilterCriteriaDTO [filterCriteraList=" + filterCriteraList + "]";
	}

}
