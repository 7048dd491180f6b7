package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A finder option is used to determine the criteria in which search on a qualified columns of a
 * search table.
 * 
 */

public class SearchOptionDTO implements Serializable {
	/**
	 * The fields below are the shared option instances; lookups return these same objects, not
	 * copies.
	 */
	private static final long serialVersionUID = 1L;

	/** The code of this search option. */
	private int code;

	/** The flag specifies whether this type is used internally. */
	private boolean isInternal = false;

	// ********************************* public constants
	// ******************************************

	/**
	 * Search option whose code is used internally.
	 */
	public static SearchOptionDTO INTERNAL_EQUAL_TO_ONE_OR_MORE_VALUES = new SearchOptionDTO(111, true);

	// ********************************** String Specific Constants
	// ******************************************
	public static SearchOptionDTO CONTAINS_ONE_OR_MORE_WORDS = new SearchOptionDTO(1);
	public static SearchOptionDTO CONTAINS_ALL_THE_WORDS = new SearchOptionDTO(2);
	public static SearchOptionDTO CONTAINS_THE_EXACT_PHRASE = new SearchOptionDTO(3);
	public static SearchOptionDTO STARTS_WITH_ONE_OR_MORE_WORDS = new SearchOptionDTO(4);
	public static SearchOptionDTO STARTS_WITH_THE_EXACT_PHRASE = new SearchOptionDTO(5);
	public static SearchOptionDTO ENDS_WITH_ONE_OR_MORE_WORDS = new SearchOptionDTO(6);
	public static SearchOptionDTO ENDS_WITH_THE_EXACT_PHRASE = new SearchOptionDTO(7);
	public static SearchOptionDTO NOT_CONTAINING_ANY_WORDS = new SearchOptionDTO(8);
	public static SearchOptionDTO NOT_CONTAINING_ALL_WORDS = new SearchOptionDTO(9);
	public static SearchOptionDTO CONTAINS_ANY_OR_THEIR_RELATED_WORDS = new SearchOptionDTO(10);
	public static SearchOptionDTO CONTAINS_ALL_OR_THEIR_RELATED_WORDS = new SearchOptionDTO(11);
	public static SearchOptionDTO SELECT_USING_QUERY_NOTATION = new SearchOptionDTO(12);

	// ********************************** Numeric Constants
	// ******************************************

	/** Numeric search options. */
	public static SearchOptionDTO EQUAL_TO = new SearchOptionDTO(101);
	public static SearchOptionDTO GREATER_THAN = new SearchOptionDTO(102);
	public static SearchOptionDTO LESS_THAN = new SearchOptionDTO(103);
	public static SearchOptionDTO GREATER_THAN_OR_EQUAL_TO = new SearchOptionDTO(104);
	public static SearchOptionDTO LESS_THAN_OR_EQUAL_TO = new SearchOptionDTO(105);
	public static SearchOptionDTO NOT_EQUAL_TO = new SearchOptionDTO(106);
	public static SearchOptionDTO NOT_GREATER_THAN = new SearchOptionDTO(107);
	public static SearchOptionDTO NOT_LESS_THAN = new SearchOptionDTO(108);
	/**
	 * Lookup by code 100 finds this option, since it is in the numeric list.
	 */
	public static SearchOptionDTO NOT_GREATER_THAN_OR_EQUAL_TO = new SearchOptionDTO(100);
	public static SearchOptionDTO NOT_LESS_THAN_OR_EQUAL_TO = new SearchOptionDTO(110);
	/**
	 * Shares code 111 with the internal option. The two differ only in isInternal, which equals
	 * and hashCode both include, so they are not equal.
	 */
	public static SearchOptionDTO BETWEEN = new SearchOptionDTO(111);

	// ********************************* Constructor ****************************************

	/**
	 * SearchOption private constructor.
	 * 
	 * @param inputCodeValue the code
	 */
	private SearchOptionDTO(int inputCodeValue) {
		this(inputCodeValue, false);
	}

	/**
	 * Leaves code at 0 and isInternal false; code 0 matches none of the constants above.
	 */
	public SearchOptionDTO() {
	}

	private SearchOptionDTO(int inputCodeValue, boolean inputIsInternal) {
		this.setCode(inputCodeValue);
		this.isInternal = inputIsInternal;
	}

	/**
	 * Method findSearchOptionByCode searches the SearchOption list and returns the
	 * search option that corresponds to the given code.
	 * 
	 * @param inputCde search code
	 * @return SearchOption or null if not found
	 */
	public static SearchOptionDTO findSearchOptionByCode(Integer inputCde) {
		// Only options in the character and numeric lists can be found. Code 111 therefore
		// resolves to BETWEEN and never to the internal option. Codes 9 to 12 resolve to null,
		// because those options are in neither list.
		List<SearchOptionDTO> searchOptions = new ArrayList<SearchOptionDTO>();
		searchOptions.addAll(getCharacterSearchOptions());
		searchOptions.addAll(getNumericSearchOptions());
		// Capture the input values loop through the list of SearchOptions
		// if the input code is equal to one of the options in the list
		// then return the SearchOption which matches the input code value
		if (inputCde != null) {
			for (SearchOptionDTO searchOption : searchOptions) {
				if (inputCde.intValue() == searchOption.getCode()) {
					return searchOption;
				}
			}
		}
		return null;
	}

	/**
	 * Method getSearchOptionsByInputFieldType returns the search options that correspond to the
	 * type of the given column.
	 * 
	 * @param columnMeta identified column metadata
	 * @return List<SearchOption> or empty list otherwise.
	 */
	public static List<SearchOptionDTO> getSearchOptionsByInputFieldType(ColumnMeta columnMeta) {

		// The character check runs first, so a column reporting both types gets character options.
		// A null columnMeta throws NullPointerException.
		if (columnMeta.isCharacter()) {
			return getCharacterSearchOptions();
		}
		else if (columnMeta.isNumeric()) {
			List<SearchOptionDTO> numericSearchOptions = new ArrayList<SearchOptionDTO>();
			numericSearchOptions = getNumericSearchOptions();
			return numericSearchOptions;
		}
		else {
			// Any other column type gets an empty list, never null.
			return new ArrayList<SearchOptionDTO>();
		}
	}

	/**
	 * Method getNumericSearchOptions returns the numeric SearchOptions.
	 * 
	 * @return List<SearchOption> of search options.
	 */
	public static List<SearchOptionDTO> getNumericSearchOptions() {

		// Builds a new list on each call, so callers may modify it without affecting other
		// callers.
		List<SearchOptionDTO> numericSearchOptions = new ArrayList<SearchOptionDTO>();

		numericSearchOptions.add(EQUAL_TO);
		numericSearchOptions.add(GREATER_THAN);
		numericSearchOptions.add(LESS_THAN);
		numericSearchOptions.add(GREATER_THAN_OR_EQUAL_TO);
		numericSearchOptions.add(LESS_THAN_OR_EQUAL_TO);
		numericSearchOptions.add(NOT_EQUAL_TO);
		numericSearchOptions.add(NOT_GREATER_THAN);
		numericSearchOptions.add(NOT_LESS_THAN);
		numericSearchOptions.add(NOT_GREATER_THAN_OR_EQUAL_TO);
		numericSearchOptions.add(NOT_LESS_THAN_OR_EQUAL_TO);
		numericSearchOptions.add(BETWEEN);

		return numericSearchOptions;
	}

	/**
	 * Method getCharacterSearchOptions returns the character SearchOptions.
	 * 
	 * @return List<SearchOption> of search options.
	 */
	public static List<SearchOptionDTO> getCharacterSearchOptions() {

		// Holds codes 1 to 8 only, in code order; a new list on each call.
		List<SearchOptionDTO> characterSearchOptions = new ArrayList<SearchOptionDTO>();

		characterSearchOptions.add(CONTAINS_ONE_OR_MORE_WORDS);
		characterSearchOptions.add(CONTAINS_ALL_THE_WORDS);
		characterSearchOptions.add(CONTAINS_THE_EXACT_PHRASE);
		characterSearchOptions.add(STARTS_WITH_ONE_OR_MORE_WORDS);
		characterSearchOptions.add(STARTS_WITH_THE_EXACT_PHRASE);
		characterSearchOptions.add(ENDS_WITH_ONE_OR_MORE_WORDS);
		characterSearchOptions.add(ENDS_WITH_THE_EXACT_PHRASE);
		characterSearchOptions.add(NOT_CONTAINING_ANY_WORDS);

		return characterSearchOptions;
	}

	/**
	 * Method SetCode sets the value of the internal code.
	 * 
	 * @param code
	 */
	public void setCode(int code) {
		// The constants are shared instances, so changing the code of one changes it for every
		// holder and for lookups by code.
		this.code = code;
	}

	/**
	 * Method GetCode returns the integer value of the search code.
	 * 
	 * @return returns an int value associated with the search code
	 */
	public int getCode() {
		return code;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		// 1231 and 1237 are the values Boolean.hashCode uses, so the flag contributes as a Boolean
		// would.
		result = prime * result + (isInternal ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchOptionDTO other = (SearchOptionDTO) obj;
		if (code != other.code)
			return false;
		if (isInternal != other.isInternal)
			return false;
		return true;
	}

}
