/*
 * Data holder for one row-level condition: an operator code and its ordered list of values, plus
 * its own id and the id of the filter it belongs to. The code is kept as free text and is not
 * checked against any operator list here.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row level filter condition: an operator and its values.
 */
public class RLSFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rlsFilterId;
	private String filterId;
	private String operatorCode;
	/**
	 * A list, so value order is kept and duplicates are allowed.
	 */
	private List<String> rlsFilterValues = new ArrayList<String>();

	public String getRlsFilterId() {
		return rlsFilterId;
	}

	public void setRlsFilterId(String rlsFilterId) {
		this.rlsFilterId = rlsFilterId;
	}

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public List<String> getRlsFilterValues() {
		return rlsFilterValues;
	}

	public void setRlsFilterValues(List<String> rlsFilterValues) {
		this.rlsFilterValues = rlsFilterValues;
	}

	@Override
	public String toString() {
		// Example: code IN with values A and B prints IN[A, B]; a null code prints as null.
		return operatorCode + rlsFilterValues;
	}
}
