/*
 * Wraps a list of ChildAnalysisFilterCriteria so the whole set can be passed and serialized as one
 * object. The list starts null and is stored and returned by reference.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import java.io.Serializable;
import java.util.List;

public class ChildAnalysisFilterCriteriaDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Java serialization of this DTO needs each element to be serializable, and
	 * ChildAnalysisFilterCriteria implements Serializable.
	 */
	private List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList;

	public List<ChildAnalysisFilterCriteria> getChildAnalysisFilterCriteriaList() {
		return childAnalysisFilterCriteriaList;
	}

	public void setChildAnalysisFilterCriteriaList(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList) {
		this.childAnalysisFilterCriteriaList = childAnalysisFilterCriteriaList;
	}

	@Override
	public String toString() {
		return "ChildAnalysisFilterCriteriaDTO [childAnalysisFilterCriteriaList=" + childAnalysisFilterCriteriaList
				+ "]";
	}

}
