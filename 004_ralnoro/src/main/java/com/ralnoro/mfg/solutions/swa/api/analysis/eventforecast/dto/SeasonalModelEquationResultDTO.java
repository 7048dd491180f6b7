/*
 * Serializable bean holding the columns of the seasonal model equation result table. The setter
 * keeps the caller's collection itself, and the field starts null.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import java.io.Serializable;
import java.util.Collection;

/**
 * Columns of an event forecast result table.
 */
public class SeasonalModelEquationResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<ColumnDTO> columns;

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

}
