/*
 * Serializable holder that pairs an SPI XML string and an internal id with the edit-mode view of
 * one stored-process prompt stage, along with a required-input flag and an output URL; every field
 * is set and read through plain accessors with no checks.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import java.io.Serializable;

public class PromptToSPIValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String spiXml;
	private String internalId;
	/**
	 * Holds the reference passed in, so later changes to that stage object show through this
	 * getter.
	 */
	private StoredProcessPromptObjectEditModeDTO storedProcessPromptObjectEditModeDTO;

	/**
	 * Starts false until set.
	 */
	private boolean inputParamRequired;
	private String outputUrl;
	
	public PromptToSPIValueDTO() {
	}
	
	public String getSpiXml() {
		return spiXml;
	}
	public void setSpiXml(String spiXml) {
		this.spiXml = spiXml;
	}
	public String getInternalId() {
		return internalId;
	}
	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}
	public StoredProcessPromptObjectEditModeDTO getStoredProcessPromptObjectEditModeDTO() {
		return storedProcessPromptObjectEditModeDTO;
	}
	public void setStoredProcessPromptObjectEditModeDTO(
			StoredProcessPromptObjectEditModeDTO storedProcessPromptObjectEditModeDTO) {
		this.storedProcessPromptObjectEditModeDTO = storedProcessPromptObjectEditModeDTO;
	}

	public boolean isInputParamRequired() {
		return inputParamRequired;
	}

	public void setInputParamRequired(boolean inputParamRequired) {
		this.inputParamRequired = inputParamRequired;
	}

	public String getOutputUrl() {
		return outputUrl;
	}

	public void setOutputUrl(String outputUrl) {
		this.outputUrl = outputUrl;
	}
}
