/*
 * An immutable sort order on one non-blank field. Criteria.sortByAscending passes false for
 * descending and sortByDescending passes true.
 */
package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;

/**
 * Sort order on one field.
 */
public class SortCriterion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String field;
	private final boolean descending;

	public SortCriterion(String field, boolean descending) {
		DataValidator.validateNonEmpty(field);
		this.field = field;
		this.descending = descending;
	}

	public String getField() {
		return field;
	}

	public boolean isDescending() {
		return descending;
	}

	@Override
	public String toString() {
		// Field "name" with descending true prints as "name desc".
		return field + (descending ? " desc" : " asc");
	}
}
