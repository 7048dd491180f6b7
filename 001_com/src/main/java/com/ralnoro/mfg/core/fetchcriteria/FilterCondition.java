/*
 * Enumerates comparison operators: ordering, equality, prefix and substring match, set membership,
 * and range.
 */
package com.ralnoro.mfg.core.fetchcriteria;

import java.io.Serializable;

public enum FilterCondition implements Serializable{
	GREATER_THAN,
	GREATER_THAN_OR_EQUAL_TO,
	EQUAL_TO,
	NOT_EQUAL_TO,
	LESS_THAN_OR_EQUAL_TO,
	LESS_THAN,
	STARTS_WITH,
	CONTAINS,
	IN,
	BETWEEN
}
