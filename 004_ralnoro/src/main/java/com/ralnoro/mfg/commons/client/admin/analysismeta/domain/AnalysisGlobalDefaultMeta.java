/*
 * Serializable holder for the solution-wide default value of one analysis parameter. The solution
 * code and parameter code sit in an AnalysisGlobalDefaultMetaIdentifier, and the group, value
 * type, default value, label and display order sit beside it. This class defines no equals, so two
 * objects with equal identifiers are still unequal; compare them by getId.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta.domain;

import java.io.Serializable;

/**
 * The solution-wide default value of an analysis parameter.
 */
public class AnalysisGlobalDefaultMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	private AnalysisGlobalDefaultMetaIdentifier id;
	private String groupCode;
	private String paramTypeCode;
	private String defaultValue;
	private String label;
	private Integer displayOrdinalNumber;

	public AnalysisGlobalDefaultMeta() {
	}

	/**
	 * Sets only the key and leaves every other field null.
	 */
	public AnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMetaIdentifier id) {
		this.id = id;
	}

	/**
	 * The parameter code comes third, after groupCode, and goes into the key together with
	 * solutionCode; label and displayOrdinalNumber stay null.
	 */
	public AnalysisGlobalDefaultMeta(String solutionCode, String groupCode, String code, String paramTypeCode, String defaultValue) {
		this(new AnalysisGlobalDefaultMetaIdentifier(solutionCode, code));
		this.groupCode = groupCode;
		this.paramTypeCode = paramTypeCode;
		this.defaultValue = defaultValue;
	}

	public AnalysisGlobalDefaultMetaIdentifier getId() {
		return id;
	}

	public void setId(AnalysisGlobalDefaultMetaIdentifier id) {
		this.id = id;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getParamTypeCode() {
		return paramTypeCode;
	}

	public void setParamTypeCode(String paramTypeCode) {
		this.paramTypeCode = paramTypeCode;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getDisplayOrdinalNumber() {
		return displayOrdinalNumber;
	}

	public void setDisplayOrdinalNumber(Integer displayOrdinalNumber) {
		this.displayOrdinalNumber = displayOrdinalNumber;
	}

	@Override
	public String toString() {
		// Uses the identifier's solution/code form, so for example an id of S1 and P1 prints as
		// AnalysisGlobalDefaultMeta[S1/P1, group=G, default=D].
		return "AnalysisGlobalDefaultMeta[" + id + ", group=" + groupCode + ", default=" + defaultValue + "]";
	}
}
