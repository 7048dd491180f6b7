package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import java.io.Serializable;

/**
 * One cell of an ExportTableDataModel: the stored value and the text shown for it. toString gives
 * the text shown.
 */
public class ExportTableValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actualValue;
	private String displayValue;

	public String getActualValue() {
		return actualValue;
	}

	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	@Override
	public String toString() {
		return displayValue;
	}
}
