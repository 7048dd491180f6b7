package com.ralnoro.mfg.core.fetchcriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a {@link Criteria}; all of them must hold.
 */
public class FilterCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<FilterCriterion> filterCriterionList = new ArrayList<FilterCriterion>();

	public List<FilterCriterion> getFilterCriterionList() {
		return filterCriterionList;
	}

	@Override
	public String toString() {
		return filterCriterionList.toString();
	}
}
