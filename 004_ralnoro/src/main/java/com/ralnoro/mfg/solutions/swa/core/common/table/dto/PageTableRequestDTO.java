/*
 * Bundles what is needed to request one page of a table: its metadata, the column filter, the sort
 * order and the pagination window. Two flags report whether the filter or the sort order changed.
 * This class only stores those flags and never changes them itself, so their meaning rests with
 * whoever sets and reads them.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.io.Serializable;

public class PageTableRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private TableMetadata tableMetadata;
	private TableFilterDTO tableFilter;
	private ColumnSortOrderDTO columnSortOrder;
	private PaginationInformation paginationInformation;
	/**
	 * Both change flags default to true, so a freshly built request reports the filter and sort as
	 * changed until a caller sets them to false.
	 */
	private boolean blnTableFilterChanged = true;
	private boolean blnTableSortOrderChanged = true;

	public TableMetadata getTableMetadata() {
		return tableMetadata;
	}

	public void setTableMetadata(TableMetadata tableMetadata) {
		this.tableMetadata = tableMetadata;
	}

	public TableFilterDTO getTableFilter() {
		return tableFilter;
	}

	public void setTableFilter(TableFilterDTO tableFilter) {
		this.tableFilter = tableFilter;
	}

	public ColumnSortOrderDTO getColumnSortOrder() {
		return columnSortOrder;
	}

	public void setColumnSortOrder(ColumnSortOrderDTO columnSortOrder) {
		this.columnSortOrder = columnSortOrder;
	}

	public PaginationInformation getPaginationInformation() {
		return paginationInformation;
	}

	public void setPaginationInformation(PaginationInformation paginationInformation) {
		this.paginationInformation = paginationInformation;
	}

	public boolean isBlnTableFilterChanged() {
		return blnTableFilterChanged;
	}

	public void setBlnTableFilterChanged(boolean blnTableFilterChanged) {
		this.blnTableFilterChanged = blnTableFilterChanged;
	}

	public boolean isBlnTableSortOrderChanged() {
		return blnTableSortOrderChanged;
	}

	public void setBlnTableSortOrderChanged(boolean blnTableSortOrderChanged) {
		this.blnTableSortOrderChanged = blnTableSortOrderChanged;
	}

}
