package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Collection of multiple ColumnSortOrderEntry's.
 */
public class ColumnSortOrderDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The TreeSet orders and identifies entries by order alone, so two entries with the same order
	 * count as one.
	 */
	private Set<ColumnSortOrderEntryDTO> columnSortOrderEntries = new TreeSet<ColumnSortOrderEntryDTO>();

	/**
	 * Sorts on one column
	 * 
	 * @param columnMeta
	 * @param direction
	 * @param order
	 */
	public void sortOnColumn(ColumnMeta columnMeta,
			SortDirectionDTO direction, int order) {
		ColumnSortOrderEntryDTO entry = new ColumnSortOrderEntryDTO(
				columnMeta, direction, order);
		// contains and remove match on order, not column, so this replaces whichever entry held
		// this order, even for another column.
		if (getColumnSortOrderEntries().contains(entry)) {
			getColumnSortOrderEntries().remove(entry);
		}
		getColumnSortOrderEntries().add(entry);
	}

	/**
	 * Checks if any entries sorted.
	 * 
	 * @return true if there are one or more columns sorted.
	 */
	public boolean hasColumns() {
		return !getColumnSortOrderEntries().isEmpty();
	}

	/**
	 * Gets the sort direction for a given column.
	 * 
	 * @param column
	 * @return the sort direction, or null if the column is not sorted
	 */
	public SortDirectionDTO getSortDirection(
			ColumnMeta column) {
		Iterator<ColumnSortOrderEntryDTO> itr = getColumnSortOrderEntries()
				.iterator();
		// Iteration runs in ascending order, so the first entry for the column wins.
		while (itr.hasNext()) {
			ColumnSortOrderEntryDTO entry = itr.next();
			if (entry.isSameColumn(column)) {
				return entry.getSortDirection();
			}
		}
		return null;
	}

	/**
	 * Return the order if are sorted, otherwise return -1;
	 * 
	 * @param columnMeta
	 * @return
	 */
	public int getSortOrder(ColumnMeta columnMeta) {
		Iterator<ColumnSortOrderEntryDTO> itr = getColumnSortOrderEntries()
				.iterator();
		while (itr.hasNext()) {
			ColumnSortOrderEntryDTO entry = itr.next();
			if (entry.isSameColumn(columnMeta)) {
				return entry.getOrder();
			}
		}
		return -1;
	}

	/**
	 * Gets the list of sorted columns, ordered as user sorted.
	 * 
	 * @return list of ColumnMeta's. Empty list if no columns are
	 *         sorted.
	 */
	public List<ColumnMeta> getColumns() {
		// Result follows ascending order: entries with orders 2, 0 and 1 give the columns for 0,
		// 1, 2.
		ArrayList<ColumnMeta> columns = new ArrayList<ColumnMeta>(
				getColumnSortOrderEntries().size());

		Iterator<ColumnSortOrderEntryDTO> columnSortOrderEntriesIterator = getColumnSortOrderEntries()
				.iterator();
		while (columnSortOrderEntriesIterator.hasNext()) {
			ColumnSortOrderEntryDTO entry = columnSortOrderEntriesIterator
					.next();
			columns.add(entry.getColumnMeta());
		}

		return columns;
	}

	public void setColumnSortOrderEntries(
			Set<ColumnSortOrderEntryDTO> columnSortOrderEntries) {
		// Copies into the existing TreeSet, so any Set type passed in is re-sorted, and entries
		// sharing an order collapse to one.
		this.columnSortOrderEntries.clear();
		this.columnSortOrderEntries.addAll(columnSortOrderEntries);
	}

	public Set<ColumnSortOrderEntryDTO> getColumnSortOrderEntries() {
		return this.columnSortOrderEntries;
	}
}
