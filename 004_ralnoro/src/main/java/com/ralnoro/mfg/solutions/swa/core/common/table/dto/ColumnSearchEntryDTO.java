package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a single search criterion for a single column.
 */
public class ColumnSearchEntryDTO implements Serializable {

	/**
	 * Serialized form is tied to this value; changing the fields without changing it can break
	 * reading older serialized entries.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Column metadata
	 */
	private ColumnMeta columnMeta;

	/**
	 * Search options that are applicable to the data type of the column
	 */
	private List<SearchOptionDTO> permissibleOptions;
	
	/**
	 * Currently selected search option
	 */
	private SearchOptionDTO searchOption;
	
	/**
	 * The list of words the user entered as the search criteria
	 */
	private List<String> words;
	
	/**
	 * Flag to indicate if user choose to exclude rows where the column has
	 * missing data
	 */
	private boolean excludeMissingData;
	
	/**
	 * Default constructor
	 */
	public ColumnSearchEntryDTO() {
		super();
	}

	/**
	 * Convenient constructor
	 * 
	 * @param column
	 * @param opt
	 * @param words
	 */
	public ColumnSearchEntryDTO(ColumnMeta column, SearchOptionDTO opt,
			List<String> words) {
		// Nothing here is null-checked, and the words list is kept by reference, not copied.
		this.columnMeta = column;
		this.searchOption = opt;
		this.words = words;
		// The options are derived from the column only here; setColumnMeta later does not
		// recompute them, so the two can disagree.
		this.permissibleOptions = SearchOptionDTO.getSearchOptionsByInputFieldType(column);
	}
	
	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}

	/**
	 * Does not refresh permissibleOptions; call setPermissibleOptions too when the column changes.
	 */
	public void setColumnMeta(ColumnMeta column) {
		this.columnMeta = column;
	}

	public List<SearchOptionDTO> getPermissibleOptions() {
		return permissibleOptions;
	}

	public void setPermissibleOptions(List<SearchOptionDTO> permissibleOptions) {
		this.permissibleOptions = permissibleOptions;
	}

	public SearchOptionDTO getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(SearchOptionDTO opt) {
		this.searchOption = opt;
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

	public void setExcludeMissingData( boolean excludeMissingData )
	{
		this.excludeMissingData = excludeMissingData;
	}
	
	public boolean isExcludeMissingData()
	{
		return excludeMissingData;
	}
}
