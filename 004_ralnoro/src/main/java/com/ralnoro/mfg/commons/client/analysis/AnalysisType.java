/*
 * Describes one analysis type registered for a solution: its type code, display name and
 * description, an active flag, a display position and a default template id.
 */
package com.ralnoro.mfg.commons.client.analysis;

import java.io.Serializable;

/**
 * A registered analysis type of a solution.
 */
public class AnalysisType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String typeCode;
	private String solutionCode;
	private String name;
	private String description;
	/**
	 * Kept as a String, not a boolean, so its allowed values are not checked here.
	 */
	private String activeFlag;
	/**
	 * Boxed, so an unset ordinal is null rather than 0 and must be handled before sorting on it.
	 */
	private Integer displayOrdinal;
	private String defaultTemplateId;

	/**
	 * No-argument constructor for frameworks that build the bean and then call the setters.
	 */
	public AnalysisType() {
	}

	/**
	 * Sets only the two key fields; name, description, flag, ordinal and template stay null.
	 */
	public AnalysisType(String typeCode, String solutionCode) {
		this.typeCode = typeCode;
		this.solutionCode = solutionCode;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public Integer getDisplayOrdinal() {
		return displayOrdinal;
	}

	public void setDisplayOrdinal(Integer displayOrdinal) {
		this.displayOrdinal = displayOrdinal;
	}

	public String getDefaultTemplateId() {
		return defaultTemplateId;
	}

	public void setDefaultTemplateId(String defaultTemplateId) {
		this.defaultTemplateId = defaultTemplateId;
	}
}
