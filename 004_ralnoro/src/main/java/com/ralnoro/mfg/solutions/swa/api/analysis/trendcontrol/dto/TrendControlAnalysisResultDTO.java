/*
 * Combines the trend chart result, the control chart result and the restricted columns reported by
 * both into the single object a fetch returns. Either chart result stays null when the core
 * service returned nothing for it. restrictedColumns is accumulated by the client rather than set
 * once.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

public class TrendControlAnalysisResultDTO {

	private TrendChartResultDTO trendChartResultDTO;

	private ControlChartResultDTO controlChartResultDTO;
	/**
	 * Starts as an empty set so callers can addAll straight away; a column restricted in both
	 * results is kept once, as judged by ColumnMeta equality.
	 */
	private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();

	public void setTrendChartResultDTO(TrendChartResultDTO trendChartResultDTO) {
		this.trendChartResultDTO = trendChartResultDTO;
	}

	public TrendChartResultDTO getTrendChartResultDTO() {
		return trendChartResultDTO;
	}

	public void setControlChartResultDTO(ControlChartResultDTO controlChartResultDTO) {
		this.controlChartResultDTO = controlChartResultDTO;
	}

	public ControlChartResultDTO getControlChartResultDTO() {
		return controlChartResultDTO;
	}

	/**
	 * @param restrictedColumns
	 *            the restrictedColumns to set
	 */
	public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}

	/**
	 * @return the restrictedColumns
	 */
	public Set<ColumnMeta> getRestrictedColumns() {
		return restrictedColumns;
	}

	@Override
	public String toString() {
		return "TrendControlAnalysisResultDTO [trendChartResultDTO=" + trendChartResultDTO
				+ ", controlChartResultDTO=" + controlChartResultDTO + "]";
	}
}
