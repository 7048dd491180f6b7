/*
 * Mutable pair of strings, key and value, built either empty or from both. toString prints both
 * fields.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format.dto;

import java.io.Serializable;

/**
 * A raw value and its formatted text.
 */
public class FQACustomFormatValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	/**
	 * Leaves key and value null until the setters run.
	 */
	public FQACustomFormatValueDTO() {
	}

	public FQACustomFormatValueDTO(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "FQACustomFormatValueDTO [key=" + key + ", value=" + value + "]";
	}
}
