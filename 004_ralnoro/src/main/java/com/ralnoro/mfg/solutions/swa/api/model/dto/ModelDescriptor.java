/*
 * Serializable wrapper around one AnalysisDescriptor, returned as a list by
 * ModelServiceClient.getAllModelDefinition; the descriptor is null until setAnalysisDescriptor
 * assigns it.
 */
package com.ralnoro.mfg.solutions.swa.api.model.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;

import java.io.Serializable;

public class ModelDescriptor implements Serializable{

	private static final long serialVersionUID = 1L;
	/** The Analysis descriptor */
	private AnalysisDescriptor analysisDescriptor;

	public AnalysisDescriptor getAnalysisDescriptor() {
		return analysisDescriptor;
	}

	public void setAnalysisDescriptor(AnalysisDescriptor analysisDescriptor) {
		this.analysisDescriptor = analysisDescriptor;
	}

}
