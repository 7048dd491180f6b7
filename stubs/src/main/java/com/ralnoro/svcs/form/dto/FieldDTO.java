// Stand-in for the vendor platform class com.ralnoro.svcs.form.dto.FieldDTO (not available here).
package com.ralnoro.svcs.form.dto;

import java.io.Serializable;

public class FieldDTO implements Serializable {
	private String name;
	private Object value;
	private Object defaultValue;
	private boolean visible;

	public FieldDTO() {
	}

	public FieldDTO(String name, Object value, Object defaultValue, boolean visible) {
		this.name = name;
		this.value = value;
		this.defaultValue = defaultValue;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public boolean isVisible() {
		return visible;
	}
}
