package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;

/**
 * Encapsulates a column, its sort direction, and the order of its sort when this column is sorted. 
 * This class has a natural ordering that is inconsistent with equals.
 */
public class ColumnSortOrderEntryDTO implements Comparable<ColumnSortOrderEntryDTO>, Serializable{

	private static final long serialVersionUID = 1L;
	
	private ColumnMeta columnMeta;
	private SortDirectionDTO sortDirection;
	private int order;
	
	public ColumnSortOrderEntryDTO() {
		super();
	}
	
	/**
	 * Convenient constructor.
	 * 
	 * @param columnMeta
	 * @param sortDirection
	 * @param order
	 */
	public ColumnSortOrderEntryDTO(ColumnMeta columnMeta, SortDirectionDTO sortDirection,	
			int order) {
		// These checks run only here; the no-arg constructor and setters leave fields unchecked,
		// and isSameColumn needs a non-null column.
		if (columnMeta == null) {
			throw new IllegalArgumentException(
			"columnMeta in ColumnSortOrderEntry should not be null");
		}
		if (sortDirection == null) {
	        throw new IllegalArgumentException("sortDirection is null");
		}
		if (order < 0) {
		    throw new IllegalArgumentException("order less than 0");
		}
		
		this.setColumnMeta(columnMeta);
		this.setSortDirection(sortDirection);
		this.setOrder(order);
	}
	
	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}

	public SortDirectionDTO getSortDirection() {
		return sortDirection;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Compare the <code>order</code>
	 * 
	 * @param columnSortOrderEntry another <code>ColumnSortOrderEntry</code> object
	 * @return result of the compare of <code>order</code>
	 * @see java.lang.Comparable#compareTo(T)
	 */
	@Override
	public int compareTo( ColumnSortOrderEntryDTO columnSortOrderEntry ) {		
		// The constructor keeps order at 0 or above, so for such entries the subtraction cannot
		// overflow. Only order is compared, which is why ordering is inconsistent with equals.
		return getOrder() - columnSortOrderEntry.getOrder();
	}
	
	/**
	 * Determines whether it represents the same column as the one passed in.
	 * @param col
	 * @return true if the column metadata equals the one passed in.
	 */
	public boolean isSameColumn(ColumnMeta col) {
		// Throws NullPointerException if columnMeta was never set.
		return this.getColumnMeta().equals(col);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, so equal entries hash alike.
		result = prime * result
				+ ((getColumnMeta() == null) ? 0 : getColumnMeta().hashCode());
		result = prime * result + getOrder();
		result = prime * result
				+ ((getSortDirection() == null) ? 0 : getSortDirection().hashCode());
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
		ColumnSortOrderEntryDTO other = (ColumnSortOrderEntryDTO) obj;
		if (getColumnMeta() == null) {
			if (other.getColumnMeta() != null)
				return false;
		} else if (!getColumnMeta().equals(other.getColumnMeta()))
			return false;
		if (getOrder() != other.getOrder())
			return false;
		// Direction is compared by reference, not with equals.
		if (getSortDirection() != other.getSortDirection())
			return false;
		return true;
	}

	public void setColumnMeta(ColumnMeta columnMeta) {
		this.columnMeta = columnMeta;
	}

	public void setSortDirection(SortDirectionDTO sortDirection) {
		this.sortDirection = sortDirection;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
