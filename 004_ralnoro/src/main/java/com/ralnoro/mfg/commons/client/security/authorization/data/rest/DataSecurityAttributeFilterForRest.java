/*
 * Wire form of the filters on one source table column. The column-level flag travels as a string
 * instead of the boolean used in DataSecurityAttributeFilter, and the row-level conditions travel
 * as a list of operator-and-values objects.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.List;

/**
 * REST form of the filters of an attribute on one source table column.
 */
public class DataSecurityAttributeFilterForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sourceTableName;
	private String sourceColumnName;
	/**
	 * Kept as text; this class neither parses nor checks it.
	 */
	private String clsFlag;
	/**
	 * Has no initializer, so it stays null until set, unlike the rlsFilters set of
	 * DataSecurityAttributeFilter.
	 */
	private List<DataSecurityAttributeRLSFilterForRest> rlsFilters;

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getClsFlag() {
		return clsFlag;
	}

	public void setClsFlag(String clsFlag) {
		this.clsFlag = clsFlag;
	}

	public List<DataSecurityAttributeRLSFilterForRest> getRlsFilters() {
		return rlsFilters;
	}

	public void setRlsFilters(List<DataSecurityAttributeRLSFilterForRest> rlsFilters) {
		this.rlsFilters = rlsFilters;
	}
}
