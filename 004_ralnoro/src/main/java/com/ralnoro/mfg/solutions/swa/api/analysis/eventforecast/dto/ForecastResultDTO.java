/*
 * Serializable bean with two independent collections: the columns of the whole forecast table and
 * the per-group forecast objects. Nothing here keeps the two consistent with each other.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import java.io.Serializable;
import java.util.Collection;

/**
 * Forecast table columns, whole and split by forecast group.
 */
public class ForecastResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<ColumnDTO> columns;
	/**
	 * Null until set. The setter keeps the caller's collection rather than a copy.
	 */
	private Collection<ForecastGroupDTO> forecastGroups;

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	public Collection<ForecastGroupDTO> getForecastGroups() {
		return forecastGroups;
	}

	public void setForecastGroups(Collection<ForecastGroupDTO> forecastGroups) {
		this.forecastGroups = forecastGroups;
	}

}
