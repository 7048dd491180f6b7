/*
 * Pairs the filter criteria of a data selection with its DataSelectionDetails so both travel as
 * one serializable object; both fields start null and are set independently.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;

import java.io.Serializable;

/**
 * Java serialization succeeds only if the objects held in both fields are serializable too.
 */
public class AnalysisDataSelectionProperties  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private AnalysisDataSelectionCriteria analysisDataSelectionCriteria;
	private DataSelectionDetails dataSelectionDetails;

	public AnalysisDataSelectionCriteria getAnalysisDataSelectionCriteria() {
		return analysisDataSelectionCriteria;
	}

	public void setAnalysisDataSelectionCriteria(AnalysisDataSelectionCriteria analysisDataSelectionCriteria) {
		this.analysisDataSelectionCriteria = analysisDataSelectionCriteria;
	}

	public DataSelectionDetails getDataSelectionDetails() {
		return dataSelectionDetails;
	}

	public void setDataSelectionDetails(DataSelectionDetails dataSelectionDetails) {
		this.dataSelectionDetails = dataSelectionDetails;
	}
	
	
}
