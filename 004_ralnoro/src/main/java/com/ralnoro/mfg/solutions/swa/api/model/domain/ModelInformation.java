/*
 * Holds the omrId, name and type of one model as plain strings, null until set. It mirrors
 * JobInformation field for field but is a separate type, so the two cannot be mixed.
 */
package com.ralnoro.mfg.solutions.swa.api.model.domain;

import java.io.Serializable;

/**
 * A mining result or business rule found in metadata: id, name and type.
 */
public class ModelInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String omrId;
	private String modelName;
	private String modelType;

	public String getOmrId() {
		return omrId;
	}

	public void setOmrId(String omrId) {
		this.omrId = omrId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

}
