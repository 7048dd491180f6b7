/*
 * Wire form of one attribute: its name, the source tables to consider, its column-level flag as
 * text, and the filters found for it.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.List;

/**
 * REST form of a data security attribute: its name, source tables asked for, and the filters found.
 */
public class DataSecurityAttributeForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Has the same type as the sourceTables argument of the single-attribute lookups in
	 * DataSecurityAttributeFilterConsumingService.
	 */
	private List<String> sourceTables;
	/**
	 * String, not boolean, and unparsed here, as in DataSecurityAttributeFilterForRest.
	 */
	private String clsFlag;
	private List<DataSecurityAttributeFilterForRest> filters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getSourceTables() {
		return sourceTables;
	}

	public void setSourceTables(List<String> sourceTables) {
		this.sourceTables = sourceTables;
	}

	public String getClsFlag() {
		return clsFlag;
	}

	public void setClsFlag(String clsFlag) {
		this.clsFlag = clsFlag;
	}

	public List<DataSecurityAttributeFilterForRest> getFilters() {
		return filters;
	}

	public void setFilters(List<DataSecurityAttributeFilterForRest> filters) {
		this.filters = filters;
	}
}
