package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a {@link Criteria}: those that must all hold, and those of a textual search of which one must hold.
 */
public class FilterCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<FilterCriterion> filterCriterionList = new ArrayList<FilterCriterion>();
	private final List<FilterCriterion> filterForTextualSearchList = new ArrayList<FilterCriterion>();

	public List<FilterCriterion> getFilterCriterionList() {
		return filterCriterionList;
	}

	public List<FilterCriterion> getFilterForTextualSearchList() {
		return filterForTextualSearchList;
	}

	@Override
	public String toString() {
		return "filters=" + filterCriterionList + ", textualSearch=" + filterForTextualSearchList;
	}
}
