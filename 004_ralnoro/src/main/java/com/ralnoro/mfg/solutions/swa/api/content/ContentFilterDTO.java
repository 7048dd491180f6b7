package com.ralnoro.mfg.solutions.swa.api.content;

import java.io.Serializable;

/**
 * Represents a filter to apply to the project content retrieval.<br>
 * One can filter the project content by analysis type and data selection.
 */
public class ContentFilterDTO implements Serializable {

	/**
	 * The version is fixed at 1, so field changes must stay compatible with serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private String analysisType;

	private String dataSelectionId;

	public ContentFilterDTO() {
	}

	/**
	 * The arguments come in the order dataSelectionId, then analysisType. Both are Strings, so
	 * swapping them still compiles.
	 */
	public ContentFilterDTO(String dataSelectionId, String analysisType) {
		this.analysisType = analysisType;
		this.setDataSelectionId(dataSelectionId);
	}

	/**
	 * Getter for the analysis type of the content to filter.
	 *
	 * @return String. analysis type of the content to filter
	 */
	public String getAnalysisType() {
		return analysisType;
	}

	/**
	 * Setter for the analysis type of the content to filter.
	 *
	 * @param analysisType
	 * 		The analysis type of the content to filter
	 */
	public void setAnalysisType(String analysisType) {
		this.analysisType = analysisType;
	}

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
}
