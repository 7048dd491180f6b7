/*
 * A mutable set of select options carried by a Criteria. Each count, distinct or aggregate option
 * names one field and counts as set once it is non-null. The group-by and column lists grow by
 * adding non-blank names. isSelectExpressionContentDefined reports whether any option is set, so
 * an attached but empty expression can be told apart from a filled one.
 */
package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link Criteria} selects instead of whole entities: a row count, aggregates, distinct values, chosen
 * columns and grouping fields.
 */
public class SelectExpression implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Once setCountAll is called, nothing sets this back to false.
	 */
	private boolean countAll;
	private String countField;
	private String distinctField;
	private String maxField;
	private String minField;
	private String sumField;
	private String averageField;
	private final List<String> groupByFields = new ArrayList<String>();
	private final List<String> selectedColumnfields = new ArrayList<String>();

	public void setCountAll() {
		this.countAll = true;
	}

	/**
	 * None of the single-field setters checks its argument. Passing null unsets the option, since
	 * each Defined test checks only for null.
	 */
	public void setCountField(String countField) {
		this.countField = countField;
	}

	public void setDistinctField(String distinctField) {
		this.distinctField = distinctField;
	}

	public void setMaxField(String maxField) {
		this.maxField = maxField;
	}

	public void setMinField(String minField) {
		this.minField = minField;
	}

	public void setSumField(String sumField) {
		this.sumField = sumField;
	}

	public void setAverageField(String averageField) {
		this.averageField = averageField;
	}

	public void addGroupByField(String field) {
		// A blank name throws IllegalArgumentException. Duplicate names are kept.
		DataValidator.validateNonEmpty(field);
		groupByFields.add(field);
	}

	public void addSelectedColumnField(String field) {
		DataValidator.validateNonEmpty(field);
		selectedColumnfields.add(field);
	}

	/**
	 * True when at least one option is set. For example, a single addGroupByField("region") makes
	 * it true, while a fresh instance gives false.
	 */
	public boolean isSelectExpressionContentDefined() {
		return countAll || isCountFieldDefined() || isDistinctFieldDefined() || isMaxFieldDefined() || isMinFieldDefined()
				|| isSumFieldDefined() || isAverageFieldDefined() || isGroupByFieldsDefined() || isSelectedColumnFieldsDefined();
	}

	public boolean isCountAllDefined() {
		return countAll;
	}

	public boolean isCountFieldDefined() {
		return countField != null;
	}

	public boolean isDistinctFieldDefined() {
		return distinctField != null;
	}

	public boolean isMaxFieldDefined() {
		return maxField != null;
	}

	public boolean isMinFieldDefined() {
		return minField != null;
	}

	public boolean isSumFieldDefined() {
		return sumField != null;
	}

	public boolean isAverageFieldDefined() {
		return averageField != null;
	}

	public boolean isGroupByFieldsDefined() {
		return !groupByFields.isEmpty();
	}

	public boolean isSelectedColumnFieldsDefined() {
		return !selectedColumnfields.isEmpty();
	}

	public String getCountField() {
		return countField;
	}

	public String getDistinctField() {
		return distinctField;
	}

	public String getMaxField() {
		return maxField;
	}

	public String getMinField() {
		return minField;
	}

	public String getSumField() {
		return sumField;
	}

	public String getAverageField() {
		return averageField;
	}

	public List<String> getGroupByFields() {
		// Returns the live list, so names added through it skip the blank-name check.
		return groupByFields;
	}

	public List<String> getSelectedColumnfields() {
		return selectedColumnfields;
	}

	@Override
	public String toString() {
		// Options that are not set print as null.
		return "countAll=" + countAll + ", count=" + countField + ", distinct=" + distinctField + ", max=" + maxField + ", min=" + minField
				+ ", sum=" + sumField + ", avg=" + averageField + ", groupBy=" + groupByFields + ", columns=" + selectedColumnfields;
	}
}
