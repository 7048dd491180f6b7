package com.ralnoro.mfg.commons.client.work.misc.dto;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A named parameter handed to SAS code or a stored process (a macro variable) with its value. An output parameter has
 * only a name.
 */
public class SASCodeParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	/**
	 * An output parameter: only its name is known before the run.
	 */
	public SASCodeParameter(String name) {
		this(name, null);
	}

	public SASCodeParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the values of a multi-value parameter; a parameter built here always has one value (none for an output)
	 */
	public List<String> getValues() {
		return value == null ? Collections.<String> emptyList() : Collections.singletonList(value);
	}

	public boolean isList() {
		return false;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
