/*
 * Plain pair of a stored value and its display label for one choice of an attribute. Neither field
 * is checked, and equals is not overridden.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

import java.io.Serializable;

/**
 * A value an attribute can take, with its display label.
 */
public class RLSAttributeValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String label;

	public RLSAttributeValue() {
	}

	public RLSAttributeValue(String value, String label) {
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
}
