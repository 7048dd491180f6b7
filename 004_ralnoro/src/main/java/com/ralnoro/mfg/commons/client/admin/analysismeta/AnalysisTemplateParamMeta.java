/*
 * Serializable holder for one parameter of an analysis template. It holds the parameter's default
 * value, and two text flags that hasLookupValues and isVisible turn into booleans through the
 * shared isSet rule. The copy constructor duplicates all eleven fields, so a copy can be edited
 * while the original stays as it was.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta;

import java.io.Serializable;

/**
 * A parameter of an analysis template with its default value.
 */
public class AnalysisTemplateParamMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter's own id is an Integer, while the template it belongs to is referred to by a
	 * String.
	 */
	private Integer id;
	private String analysisTemplateId;
	private String solutionCode;
	private String code;
	private String paramTypeCode;
	private String name;
	private String description;
	private String defaultValue;
	/**
	 * lookupFlag is kept as text and only read through isSet, for example "y" counts as set and
	 * "N" does not.
	 */
	private String lookupFlag;
	private String visibleFlag;
	private Integer displayOrdinalNumber;

	public AnalysisTemplateParamMeta() {
	}

	/**
	 * Leaves id, description, visibleFlag and displayOrdinalNumber null; a null visibleFlag still
	 * makes isVisible return true.
	 */
	public AnalysisTemplateParamMeta(String solutionCode, String analysisTemplateId, String code, String paramTypeCode, String name,
			String defaultValue, String lookupFlag) {
		this.solutionCode = solutionCode;
		this.analysisTemplateId = analysisTemplateId;
		this.code = code;
		this.paramTypeCode = paramTypeCode;
		this.name = name;
		this.defaultValue = defaultValue;
		this.lookupFlag = lookupFlag;
	}

	/** A copy of the given parameter, to be changed without changing the original. */
	public AnalysisTemplateParamMeta(AnalysisTemplateParamMeta other) {
		// Chains to the seven-argument constructor, then copies the four fields that constructor
		// leaves unset. A null argument throws NullPointerException on the first field read. Every
		// field is a String or Integer, which cannot be changed in place, so later setters on
		// either object do not affect the other.
		this(other.solutionCode, other.analysisTemplateId, other.code, other.paramTypeCode, other.name, other.defaultValue,
				other.lookupFlag);
		id = other.id;
		description = other.description;
		visibleFlag = other.visibleFlag;
		displayOrdinalNumber = other.displayOrdinalNumber;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAnalysisTemplateId() {
		return analysisTemplateId;
	}

	public void setAnalysisTemplateId(String analysisTemplateId) {
		this.analysisTemplateId = analysisTemplateId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParamTypeCode() {
		return paramTypeCode;
	}

	public void setParamTypeCode(String paramTypeCode) {
		this.paramTypeCode = paramTypeCode;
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

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getLookupFlag() {
		return lookupFlag;
	}

	public void setLookupFlag(String lookupFlag) {
		this.lookupFlag = lookupFlag;
	}

	public String getVisibleFlag() {
		return visibleFlag;
	}

	public void setVisibleFlag(String visibleFlag) {
		this.visibleFlag = visibleFlag;
	}

	public Integer getDisplayOrdinalNumber() {
		return displayOrdinalNumber;
	}

	public void setDisplayOrdinalNumber(Integer displayOrdinalNumber) {
		this.displayOrdinalNumber = displayOrdinalNumber;
	}

	/** Whether the allowed values of the parameter are kept as lookup values (flag Y, 1 or TRUE). */
	public boolean hasLookupValues() {
		// Follows isSet, so a null flag means no lookup values, "TRUE" means there are lookup
		// values, and "N" means there are none.
		return isSet(lookupFlag);
	}

	/** Whether the parameter is shown; it is unless its flag says N, 0 or FALSE. */
	public boolean isVisible() {
		// A null flag counts as visible; any non-null text other than the set values hides the
		// parameter, for example "N", "0" and "yes" all return false.
		return visibleFlag == null || isSet(visibleFlag);
	}

	private static boolean isSet(String flag) {
		// "Y" and "TRUE" match in any case, while "1" has to match exactly; nothing is trimmed, so
		// " Y" does not count as set.
		return flag != null && ("Y".equalsIgnoreCase(flag) || "1".equals(flag) || "TRUE".equalsIgnoreCase(flag));
	}

	@Override
	public String toString() {
		// Prints the solution, template id, code and default, and leaves out the other fields.
		return "AnalysisTemplateParamMeta[" + solutionCode + ", template=" + analysisTemplateId + ", code=" + code + ", default="
				+ defaultValue + "]";
	}
}
