/*
 * Collects search criteria for a table filter, keeping one entry per column when entries go
 * through addColumnSearchEntry, which matches columns by equals.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableFilterDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ColumnSearchEntryDTO> columnSearchOptions = new ArrayList<ColumnSearchEntryDTO>();

	/**
	 * Overwrites the option and words of an existing entry for the same column in place, or else
	 * appends a new entry; adding column A twice leaves one entry holding the second call's
	 * values.
	 */
	public void addColumnSearchEntry(ColumnMeta columnMeta, SearchOptionDTO option, List<String> words) {
		// First try to find an entry for the same column
		ColumnSearchEntryDTO entry = null;
		int len = getColumnSearchOptions().size();
		for (int i = 0; i < len; i++) {
			entry = getColumnSearchOptions().get(i);
			if (entry.getColumnMeta().equals(columnMeta)) {
				entry.setSearchOption(option);
				entry.setWords(words);
				break;
			}
			else {
				// Resetting on each mismatch leaves entry null after a full scan with no match,
				// which triggers the append below.
				entry = null; // reset
			}
		}

		if (entry == null) {
			entry = new ColumnSearchEntryDTO(columnMeta, option, words);
			getColumnSearchOptions().add(entry);
		}
	}

	public boolean hasSerachEntries() {
		if (getColumnSearchOptions() != null && getColumnSearchOptions().size() > 0) {
			return true;
		}
		return false;
	}

	public List<ColumnSearchEntryDTO> getColumnSearchEntries() {
		return Collections.unmodifiableList(getColumnSearchOptions());
	}

	public void setColumnSearchOptions(List<ColumnSearchEntryDTO> columnSearchOptions) {
		this.columnSearchOptions = columnSearchOptions;
	}

	public List<ColumnSearchEntryDTO> getColumnSearchOptions() {
		return columnSearchOptions;
	}

}
