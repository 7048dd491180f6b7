/*
 * Pairs the value stored for an assignable alert status with the label shown for it. The
 * no-argument constructor leaves both null; the two-argument one sets both.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import java.io.Serializable;

/**
 * One alert status a user can assign: stored value and localized label.
 */
public class AssignStatusValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String label;

	public AssignStatusValueDTO() {
	}

	public AssignStatusValueDTO(String value, String label) {
		this.value = value;
		this.label = label;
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

	@Override
	public String toString() {
		// Both fields print as given, with null shown as null.
		return "AssignStatusValueDTO [value=" + value + ", label=" + label + "]";
	}
}
