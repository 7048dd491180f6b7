/*
 * Wire form of one row-level condition: an operator name and its values, kept in an ordered list
 * that starts empty.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * REST form of one row-level filter: operator and values.
 */
public class DataSecurityAttributeRLSFilterForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String operator;
	private List<String> values = new ArrayList<String>();

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	/**
	 * Appends while keeping order and duplicates, and ignores a null argument. The values list
	 * must not be null, which setValues(null) would break.
	 */
	public void addValues(Collection<String> newValues) {
		if (newValues != null) {
			values.addAll(newValues);
		}
	}
}
