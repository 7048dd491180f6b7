/*
 * Bundles the filter settings tied to one data selection: member selections, filters, filter
 * columns, child filters and filter limits, all exposed through plain getters and setters. Every
 * field is null until its setter runs, and the getters hand back the stored collection itself, so
 * edits made through a getter change this object.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Has no equals or hashCode, so two instances compare by identity even when their contents match.
 */
public class AnalysisDataSelectionCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dataSelectionId;
	/**
	 * As a Set, members equal on analysisId, dataSelectionId and memberDataselectionId collapse to
	 * one entry.
	 */
	private Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers;
	/**
	 * AnalysisFilter equality rests only on analysisFilterId, so two filters with the same id but
	 * different values keep one entry in a hash set.
	 */
	private Set<AnalysisFilter> analysisFilters;
	private Set<AnalysisFilterColumn> analysisFilterColumns;
	private List<ChildFilter> childFilters;
	private List<DataSelectionFilterLimits> dataSelectionFilterLimits;

	public Set<AnalysisFilterDataSelectionMember> getAnalysisFilterDataSelectionMembers() {
		return analysisFilterDataSelectionMembers;
	}

	public void setAnalysisFilterDataSelectionMembers(Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers) {
		this.analysisFilterDataSelectionMembers = analysisFilterDataSelectionMembers;
	}

	public Set<AnalysisFilter> getAnalysisFilters() {
		return analysisFilters;
	}

	public void setAnalysisFilters(Set<AnalysisFilter> analysisFilters) {
		this.analysisFilters = analysisFilters;
	}

	public Set<AnalysisFilterColumn> getAnalysisFilterColumns() {
		return analysisFilterColumns;
	}

	public void setAnalysisFilterColumns(Set<AnalysisFilterColumn> analysisFilterColumns) {
		this.analysisFilterColumns = analysisFilterColumns;
	}

	public List<ChildFilter> getChildFilters() {
		return childFilters;
	}

	public void setChildFilters(List<ChildFilter> childFilters) {
		this.childFilters = childFilters;
	}

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public void setDataSelectionFilterLimits(List<DataSelectionFilterLimits> dataSelectionFilterLimits) {
		this.dataSelectionFilterLimits = dataSelectionFilterLimits;
	}

	public List<DataSelectionFilterLimits> getDataSelectionFilterLimits() {
		return dataSelectionFilterLimits;
	}

	@Override
	public String toString() {
		// Calls toString on each nested collection, so the output grows with the number of filters
		// and members.
		return "AnalysisDataSelectionCriteria [dataSelectionId=" + dataSelectionId + ", analysisFilterDataSelectionMembers=" + analysisFilterDataSelectionMembers + ", analysisFilters=" + analysisFilters + ", analysisFilterColumns=" + analysisFilterColumns + ", childFilters=" + childFilters + ", dataSelectionFilterLimits=" + dataSelectionFilterLimits + "]";
	}
	

}
