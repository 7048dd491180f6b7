/*
 * Builds a fetch request through chained calls. Each filterBy, sortByAscending and
 * sortByDescending call appends to a list held for the life of the object, while paginateBy and
 * selectBy replace the single page or select expression. A DAO asks the is...Defined methods which
 * parts to apply: filters and sorts count once their list is non-empty, paging and selection once
 * they are set. The getters hand out the held FilterCriteria and SortCriteria objects themselves,
 * not copies.
 */
package com.ralnoro.mfg.core.fetchcriteria;

import com.ralnoro.mfg.commons.client.db.dao.PaginationCriterion;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;
import com.ralnoro.mfg.commons.client.db.dao.SortCriteria;
import com.ralnoro.mfg.commons.client.db.dao.SortCriterion;

import java.io.Serializable;

/**
 * Which entities a core DAO fetches: filters on the core {@link FilterCondition}s, sort orders, a
 * page and a select expression. Sorting, paging and selection use the shared classes of
 * com.ralnoro.mfg.commons.client.db.dao.
 */
public class Criteria implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Final and created here, so filterBy never meets null; filters pile up in call order and none
	 * can be removed through this class.
	 */
	private final FilterCriteria filterCriteria = new FilterCriteria();
	private final SortCriteria sortCriteria = new SortCriteria();
	private PaginationCriterion paginationCriterion;
	private SelectExpression selectExpression;

	public Criteria filterBy(String field, FilterCondition filterCondition, Object value) {
		filterCriteria.getFilterCriterionList().add(new FilterCriterion(field, filterCondition, value));
		return this;
	}

	public Criteria sortByAscending(String field) {
		// The flag passed to SortCriterion is false for ascending and true for descending, as the
		// two methods show; sort criteria keep their call order.
		sortCriteria.getSortCriterionList().add(new SortCriterion(field, false));
		return this;
	}

	public Criteria sortByDescending(String field) {
		sortCriteria.getSortCriterionList().add(new SortCriterion(field, true));
		return this;
	}

	public Criteria paginateBy(int firstRecord, int maxRecords) {
		// A later call replaces the earlier page. For example, paginateBy(0, 50) followed by
		// paginateBy(50, 50) leaves only the second page.
		this.paginationCriterion = new PaginationCriterion(firstRecord, maxRecords);
		return this;
	}

	public Criteria selectBy(SelectExpression selectExpression) {
		this.selectExpression = selectExpression;
		return this;
	}

	public boolean isFilterDefined() {
		return !filterCriteria.getFilterCriterionList().isEmpty();
	}

	public boolean isSortDefined() {
		return !sortCriteria.getSortCriterionList().isEmpty();
	}

	public boolean isPaginationDefined() {
		// Paging stays off until paginateBy is called, and this class offers no way to turn it off
		// again.
		return paginationCriterion != null;
	}

	public boolean isSelectExpressionDefined() {
		return selectExpression != null;
	}

	public FilterCriteria getFilterCriteria() {
		return filterCriteria;
	}

	public SortCriteria getSortCriteria() {
		return sortCriteria;
	}

	public PaginationCriterion getPaginationCriterion() {
		return paginationCriterion;
	}

	public SelectExpression getSelectExpression() {
		return selectExpression;
	}

	@Override
	public String toString() {
		return "Criteria[filters=" + filterCriteria + ", sort=" + sortCriteria + ", page=" + paginationCriterion + ", select=" + selectExpression + "]";
	}
}
