/*
 * Holds two parallel string lists: lookup values and their descriptions. Nothing here ties the
 * lists together, so callers must keep equal lengths and put the same entry at index i of each.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Lookup values of a variable with their descriptions, in the same order.
 */
public class LookupTableResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> values;
	private List<String> descriptions;

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public List<String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

}
