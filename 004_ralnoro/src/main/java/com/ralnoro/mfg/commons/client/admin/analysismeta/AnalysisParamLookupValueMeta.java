/*
 * Serializable holder for one allowed value of an analysis template parameter within a solution.
 * It keeps the parameter code, the stored value, the label shown for it and its place in display
 * order. It has no behaviour beyond accessors and toString.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta;

import java.io.Serializable;

/**
 * One allowed value of an analysis template parameter.
 */
public class AnalysisParamLookupValueMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is never set by either constructor, so it stays null until setId is called.
	 */
	private String id;
	private String solutionCode;
	private String code;
	private String value;
	private String label;
	private Integer displayOrdinalNumber;

	/**
	 * Leaves every field null, displayOrdinalNumber included.
	 */
	public AnalysisParamLookupValueMeta() {
	}

	/**
	 * Takes the display order as a primitive int and boxes it, so an object built here never has a
	 * null order; id is the only field it leaves null.
	 */
	public AnalysisParamLookupValueMeta(String solutionCode, String code, String value, String label, int displayOrdinalNumber) {
		this.solutionCode = solutionCode;
		this.code = code;
		this.value = value;
		this.label = label;
		this.displayOrdinalNumber = Integer.valueOf(displayOrdinalNumber);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
		// Leaves out id and displayOrdinalNumber, for example AnalysisParamLookupValueMeta[S1,
		// code=C, value=V, label=L].
		return "AnalysisParamLookupValueMeta[" + solutionCode + ", code=" + code + ", value=" + value + ", label=" + label + "]";
	}
}
