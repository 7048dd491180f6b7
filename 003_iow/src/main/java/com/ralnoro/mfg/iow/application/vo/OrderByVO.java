package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

/**
 * Sort order on one column: order 0 sorts ascending, any other value descending.
 */
public class OrderByVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;
	private int order;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return columnName + (order == 0 ? " asc" : " desc");
	}
}
