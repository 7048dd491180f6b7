package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sort orders of a {@link Criteria}, in the order they apply.
 */
public class SortCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<SortCriterion> sortCriterionList = new ArrayList<SortCriterion>();

	public List<SortCriterion> getSortCriterionList() {
		return sortCriterionList;
	}

	@Override
	public String toString() {
		return sortCriterionList.toString();
	}
}
