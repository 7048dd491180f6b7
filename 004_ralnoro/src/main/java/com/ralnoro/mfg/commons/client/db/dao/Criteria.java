package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;

/**
 * A store-neutral description of which entities a DAO fetches: filters (all must hold), a textual search (one of its
 * fields must match), sort orders, a page and a select expression. The DAO implementation converts it to its own query
 * form.
 */
public class Criteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final FilterCriteria filterCriteria = new FilterCriteria();
	private final SortCriteria sortCriteria = new SortCriteria();
	private PaginationCriterion paginationCriterion;
	private SelectExpression selectExpression;

	public Criteria filterBy(String field, FilterCondition filterCondition, Object value) {
		filterCriteria.getFilterCriterionList().add(new FilterCriterion(field, filterCondition, value));
		return this;
	}

	public Criteria filterByInClause(String field, Object[] values) {
		return filterBy(field, FilterCondition.IN, values);
	}

	public Criteria filterByBetweenClause(String field, Object lowerValue, Object upperValue) {
		return filterBy(field, FilterCondition.BETWEEN, new Range(lowerValue, upperValue));
	}

	/**
	 * @param filterCondition {@link FilterCondition#NULL} or {@link FilterCondition#NON_NULL}
	 */
	public Criteria filterByNullClause(String field, FilterCondition filterCondition) {
		if (filterCondition != FilterCondition.NULL && filterCondition != FilterCondition.NON_NULL) {
			throw new IllegalArgumentException("Not a null condition: " + filterCondition);
		}
		return filterBy(field, filterCondition, null);
	}

	/**
	 * Adds a textual search: an entity matches when at least one of the fields meets the condition with the value.
	 */
	public Criteria filterForTextualSearch(String[] fields, FilterCondition filterCondition, Object value) {
		DataValidator.validateNonEmpty(fields);
		if (fields.length == 1) {
			return filterBy(fields[0], filterCondition, value);
		}
		for (String field : fields) {
			filterCriteria.getFilterForTextualSearchList().add(new FilterCriterion(field, filterCondition, value));
		}
		return this;
	}

	public Criteria sortByAscending(String field) {
		sortCriteria.getSortCriterionList().add(new SortCriterion(field, false));
		return this;
	}

	public Criteria sortByDescending(String field) {
		sortCriteria.getSortCriterionList().add(new SortCriterion(field, true));
		return this;
	}

	public Criteria paginateBy(int firstRecord, int maxRecords) {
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

	/**
	 * The converters OR the textual-search filters pairwise, so there are always at least two (a search on one field
	 * is kept as a plain filter).
	 */
	public boolean isFilterForTextualSearchDefined() {
		return !filterCriteria.getFilterForTextualSearchList().isEmpty();
	}

	public boolean isSortDefined() {
		return !sortCriteria.getSortCriterionList().isEmpty();
	}

	public boolean isPaginationDefined() {
		return paginationCriterion != null;
	}

	public boolean isSelectExpressionDefined() {
		return selectExpression != null;
	}

	public FilterCriteria getFilterCriteria() {
		return filterCriteria;
	}

	public FilterCriteria getTextualSearchFilterCriteria() {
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
		return "Criteria[" + filterCriteria + ", sort=" + sortCriteria + ", page=" + paginationCriterion + ", select=" + selectExpression + "]";
	}
}
