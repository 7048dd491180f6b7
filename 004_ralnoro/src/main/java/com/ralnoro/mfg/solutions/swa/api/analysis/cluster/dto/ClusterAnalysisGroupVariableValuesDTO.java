/*
 * Serializable holder pairing the column metadata of an analysis's grouping variable with the list
 * of its values; ClusterAnalysisServiceClientImpl fills both fields only when the analysis has a
 * grouping variable, so otherwise both stay null.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.List;

public class ClusterAnalysisGroupVariableValuesDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ColumnMeta groupVariableColumnMeta;
	private List<String> groupVariableValues;
	
	public ColumnMeta getGroupVariableColumnMeta() {
		return groupVariableColumnMeta;
	}
	public void setGroupVariableColumnMeta(ColumnMeta groupVariableColumnMeta) {
		this.groupVariableColumnMeta = groupVariableColumnMeta;
	}	
	public List<String> getGroupVariableValues() {
		return groupVariableValues;
	}
	public void setGroupVariableValues(List<String> groupVariableValues) {
		this.groupVariableValues = groupVariableValues;
	}
}
