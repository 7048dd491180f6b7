/*
 * Serializable holder for one analysis template: its id, name, code and description, the solution
 * it belongs to, and the code of its analysis type. Only the default constructor exists, so every
 * field starts null until its setter is called.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta;

import java.io.Serializable;

/**
 * A template of an analysis type.
 */
public class AnalysisTemplateMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a String; AnalysisTemplateParamMeta.analysisTemplateId also refers to a template
	 * by a String.
	 */
	private String id;
	private String name;
	private String code;
	private String description;
	private String solutionCode;
	/**
	 * Links the template to its type by code rather than by an AnalysisType object.
	 */
	private String analysisTypeCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getAnalysisTypeCode() {
		return analysisTypeCode;
	}

	public void setAnalysisTypeCode(String analysisTypeCode) {
		this.analysisTypeCode = analysisTypeCode;
	}
}
