/*
 * Holds one page of table data as a list of column objects plus the number of rows currently on
 * the page. Callers look columns up by position or by case-insensitive name.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.List;

/**
 * Represents one page of a whole table to display. A page is rectangular.
 */
public class DefaultPageDTO implements Page {

	private static final long serialVersionUID = 1L;
	
	private List<ColumnDTO> columns;

	private int currentRowCount;
	
	/**
	 * Currently, set to 0.
	 */
	@Override
	public int getPageNumber() {
	    return 0;
	}
	
	@Override
	public List<ColumnDTO> getColumns() {
		return columns;
	}

	@Override
	public ColumnDTO getColumn(int columnIdx) {
		// An index at or past the end, or an unset column list, yields null rather than an
		// exception.
		if (columns != null && columnIdx < columns.size()) {
			return columns.get(columnIdx);
		}
		return null;
	}

	public void setColumns(List<ColumnDTO> newColumns) {
		this.columns = newColumns;
	}
	
	@Override
	public ColumnDTO getColumn(String columnName) {
		// Null entries are skipped and the first name matching without regard to case wins. A null
		// name returns null.
		if (columns != null && columnName != null) {
			for (ColumnDTO columnDTO : columns) {
				if (columnDTO != null && columnDTO.getColumnMeta().getName().equalsIgnoreCase(columnName)) {
					return columnDTO;
				}
			}
		}
		return null;
	}
	
	public void setCurrentRowCount( int currentRowCount )
	{
	    this.currentRowCount = currentRowCount;
	}
	
	@Override
	public int getCurrentRowCount()
	{
	    return currentRowCount;
	}
}
