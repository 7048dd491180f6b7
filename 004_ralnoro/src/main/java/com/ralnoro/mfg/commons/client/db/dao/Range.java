/*
 * Holds the two bounds that Criteria.filterByBetweenClause stores as a filter value. Neither bound
 * is checked, so either may be null and their order is not verified.
 */
package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;

/**
 * Inclusive bounds of a BETWEEN filter.
 */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object lowerValue;
	private final Object upperValue;

	public Range(Object lowerValue, Object upperValue) {
		this.lowerValue = lowerValue;
		this.upperValue = upperValue;
	}

	public Object getLowerValue() {
		return lowerValue;
	}

	public Object getUpperValue() {
		return upperValue;
	}

	@Override
	public String toString() {
		// Bounds 1 and 5 print as [1, 5].
		return "[" + lowerValue + ", " + upperValue + "]";
	}
}
