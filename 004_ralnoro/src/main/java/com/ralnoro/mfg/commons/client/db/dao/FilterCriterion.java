/*
 * An immutable single filter, created by Criteria. The constructor checks the field and the
 * condition but stores the value without any check.
 */
package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One filter: a field, a condition and its value (an Object[] for IN, a {@link Range} for BETWEEN).
 */
public class FilterCriterion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String field;
	private final FilterCondition filterCondition;
	private final Object value;

	public FilterCriterion(String field, FilterCondition filterCondition, Object value) {
		// Rejects a null, empty or whitespace-only field name.
		DataValidator.validateNonEmpty(field);
		DataValidator.validateNonNull(filterCondition);
		this.field = field;
		this.filterCondition = filterCondition;
		// The value may be null, because the NULL and NON_NULL filters from Criteria pass null.
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public FilterCondition getFilterCondition() {
		return filterCondition;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Arrays print element by element, so IN with {1, 2} shows as "id IN [1, 2]". Other values
		// go through String.valueOf, so null shows as "null".
		return field + " " + filterCondition + " " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
	}
}
