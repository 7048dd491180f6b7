package com.ralnoro.mfg.commons.client.db.dao;

/**
 * Kinds of filter a {@link Criteria} can apply to a field.
 */
public enum FilterCondition {
	EQUAL_TO,
	NOT_EQUAL_TO,
	GREATER_THAN,
	GREATER_THAN_OR_EQUAL_TO,
	LESS_THAN,
	LESS_THAN_OR_EQUAL_TO,
	STARTS_WITH,
	CONTAINS,
	CONTAINS_CASE_INSENSITIVE,
	IN,
	BETWEEN,
	NULL,
	NON_NULL
}
