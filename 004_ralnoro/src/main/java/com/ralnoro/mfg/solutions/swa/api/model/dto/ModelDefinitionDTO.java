/*
 * Serializable holder for a single AnalysisDTO, used as input and result by ModelServiceClient's
 * create, update and get calls; it stays null until setAnalysisDTO assigns it.
 */
package com.ralnoro.mfg.solutions.swa.api.model.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

import java.io.Serializable;

public class ModelDefinitionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private AnalysisDTO analysisDTO;

	public ModelDefinitionDTO() {
		super();
	}

	public AnalysisDTO getAnalysisDTO() {
		return analysisDTO;
	}

	public void setAnalysisDTO(AnalysisDTO analysisDTO) {
		this.analysisDTO = analysisDTO;
	}

}
