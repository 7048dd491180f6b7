package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;

/**
 * Bean object to store the option code value.
 */
public class AnalysisOptionValue implements Cloneable, Serializable {
	/**
	 * Fixed version, so serialized forms stay compatible only while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Displayed Value or name of option.
	 */
	private String displayValue;
	/**
	 * Actual value of option.
	 */
	private String actualValue;
	/**
	 * Category value of option
	 */
	private String category;
	/**
	 * Category label
	 */
	private String categoryLabel;
	/**
	 * Parent Category value of option for nested select option to keep the mapping reference between parent and child.
	 */
	private String parentCategory;
	/**
	 * Parent Category Label
	 */
	private String parentCategoryLabel;
	/**
	 * Category group value of option
	 */
	private String categoryGroup;
	
	//Used for EI related option.
	private boolean commentVariable = false;
	/**
	 * EI flags default to a plain EI variable that is not a comment variable; the no-argument and
	 * field constructors leave these defaults.
	 */
	private boolean eiVariable = true;
	/**
	 * Not set by any constructor, so it stays null until setKeyDimension is called.
	 */
	private String keyDimension;

	public String getKeyDimension() {
		return keyDimension;
	}

	public void setKeyDimension(String keyDimension) {
		this.keyDimension = keyDimension;
	}
	/**
	 * Constructor
	 */
	public AnalysisOptionValue() {
	}

	/**
	 * Constructor
	 * @param displayValue Displayed value or name
	 * @param actualValue Actual value of option
	 * @param category Category
	 * @param parentCategory Parent Category of option for nested select option to keep the mapping reference between parent and child.
	 */
	public AnalysisOptionValue(String displayValue, String actualValue, String category, String parentCategory) {
		// Labels, categoryGroup and keyDimension stay null with this constructor.
		this.displayValue = displayValue;
		this.actualValue = actualValue;
		this.category = category;
		this.parentCategory = parentCategory;
	}

	/**
	 * Constructor
	 * @param displayValue Displayed value or name
	 * @param actualValue Actual value of option
	 * @param category Category
	 * @param parentCategory Parent Category of option for nested select option to keep the mapping reference between parent and child.
	 * @param categoryGroup Category group
	 */
	public AnalysisOptionValue(String displayValue, String actualValue, String category, String parentCategory, String categoryGroup) {
		// Delegates so the four shared fields are set in one place; only categoryGroup is added
		// here.
		this(displayValue, actualValue, category, parentCategory);
		this.categoryGroup = categoryGroup;
	}
	
	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getActualValue() {
		return actualValue;
	}

	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setParentCategory(String parentCategory) {
		this.parentCategory = parentCategory;
	}

	public String getParentCategory() {
		return parentCategory;
	}
	
	public void setCategoryGroup(String categoryGroup) {
		this.categoryGroup = categoryGroup;
	}
	
	public String getCategoryGroup() {
		return categoryGroup;
	}
	
	public void setCategoryLabel(String categoryLabel) {
		this.categoryLabel = categoryLabel;
	}

	public String getCategoryLabel() {
		return categoryLabel;
	}
	
	public String getParentCategoryLabel() {
		return parentCategoryLabel;
	}

	public void setParentCategoryLabel(String parentCategoryLabel) {
		this.parentCategoryLabel = parentCategoryLabel;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (actualValue != null) {
			for (int i = 0; i < actualValue.length(); i++) {
				result = prime * result + Character.toLowerCase(Character.toUpperCase(actualValue.charAt(i)));
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AnalysisOptionValue other = (AnalysisOptionValue) obj;
		// Only the actual value (ignoring case) decides equality.
		if (actualValue == null) {
			if (other.actualValue != null) {
				return false;
			}
		} else if (!actualValue.equalsIgnoreCase(other.actualValue)) {
			return false;
		}
		return true;
	}

	/**
	 * To clone a class
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone already copies every field, including labels, flags and keyDimension. The
		// setter calls below reassign the same String references, which are immutable, so the
		// clone shares no mutable state.
		AnalysisOptionValue analysisOptionValue = (AnalysisOptionValue) super.clone();
		analysisOptionValue.setActualValue(getActualValue());
		analysisOptionValue.setDisplayValue(getDisplayValue());
		analysisOptionValue.setCategory(getCategory());
		analysisOptionValue.setParentCategory(getParentCategory());
		analysisOptionValue.setCategoryGroup(getCategoryGroup());

		return analysisOptionValue;
	}

	
	@Override
	public String toString() {
		// Labels, EI flags and keyDimension are not included in this text.
		return "AnalysisOptionValue [displayValue=" + displayValue + ", actualValue=" + actualValue + ", category=" + category
		        + ", parentCategory=" + parentCategory + ", categoryGroup=" + categoryGroup + "]";
	}

	public void setCommentVariable(boolean commentVariable) {
		this.commentVariable = commentVariable;
	}

	public boolean isCommentVariable() {
		return commentVariable;
	}

	public boolean isEiVariable() {
		return eiVariable;
	}

	public void setEiVariable(boolean eiVariable) {
		this.eiVariable = eiVariable;
	}
}
